/*
 * Handles the password recovery screen's buttons by mode. Mode 0 sends a verification code request
 * for the entered account. Any other mode checks the recovery form and submits a password reset.
 * Both requests report through a RetrievePasswordCallback whose mode matches the request.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.RetrievePasswordActivity;

import util.WindowUtils;
import tools.ViewFinder;
import util.AppUtils;

public final class RetrievePasswordClickListener implements View.OnClickListener{

    public final int mode;
    public final RetrievePasswordActivity activity;

    public RetrievePasswordClickListener(RetrievePasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                //发送验证码
                String phoneNumber = String.valueOf(activity.binding.etForgetEmail.getText());
                String verifyCodeType = String.valueOf(2);
                String deviceId = String.valueOf(WindowUtils.getLocaleCode(WindowUtils.getDeviceLocale(activity)));
                activity.viewModel.apiService.sendVerifyCode(phoneNumber,verifyCodeType,deviceId).y0(new RetrievePasswordCallback(activity,mode));
                break;
            default:
                //提交
                String account = String.valueOf(activity.binding.etForgetEmail.getText());
                String verityCode = String.valueOf(activity.binding.etCode.getText());
                String newPassword = String.valueOf(activity.binding.etForgetPassword.getText());
                String againPassword = String.valueOf(activity.binding.etSecondPassword.getText());
                // If any field is empty, the click ends with no dialog.
                if(account.length()>0 && verityCode.length()>0 && newPassword.length()>0 && againPassword.length()>0){
                    if(!AppUtils.matches(account,"^\\d{11}$")&&!AppUtils.matches(account,"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")){
                        activity.showResultDialog(false,activity.getString(R.string.mobile_number_or_email_format_error),null);
                    }else{
                        // Codes shorter than 4 characters are rejected, and their content is not
                        // checked.
                        if(AppUtils.isEmpty(verityCode)||verityCode.length()<4)activity.showResultDialog(false,activity.getString(R.string.vcode_format_error),null);
                        else{
                            // The new password only needs 6 to 16 characters and no space, while
                            // the confirmation must also match the letter-first pattern. With both
                            // fields "123456", the new password passes this check, the
                            // confirmation fails the pattern, and a format error is shown.
                            if(AppUtils.isEmpty(newPassword)||newPassword.contains(" ")||newPassword.length()<6||newPassword.length()>16){
                                activity.showResultDialog(false,activity.getString(R.string.password_format_error),null);
                            }else if(AppUtils.matches(againPassword,"^[a-zA-Z][0-9a-zA-Z]{5,15}$")){
                                // Equality is checked only after the confirmation matches the
                                // pattern, so a badly formed confirmation reports a format error,
                                // not a mismatch.
                                if(!newPassword.equals(againPassword)){
                                    activity.showResultDialog(false,activity.getString(R.string.password_inconformity), null);
                                }else{
                                    String encryptedPassword = ViewFinder.encryptPassword(newPassword);
                                    // The same encrypted value is passed as both password
                                    // arguments.
                                    activity.viewModel.apiService.resetPassword(account,verityCode,encryptedPassword,encryptedPassword).y0(new RetrievePasswordCallback(activity,1));
                                }
                            }else{
                                activity.showResultDialog(false,activity.getString(R.string.password_format_error), null);
                            }
                        }
                    }
                }
                break;
        }
    }
}
