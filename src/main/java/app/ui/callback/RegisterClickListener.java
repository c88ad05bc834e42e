/*
 * Handles the registration screen's buttons by mode. Mode 0 checks the account and requests a
 * verification code. Any other mode checks the whole form and submits the registration. Each
 * request gets a RegisterCallback with the matching mode, so its result appears in this screen's
 * dialog. A failed check shows a dialog or toast and sends nothing.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.RegisterActivity;

import util.WindowUtils;
import tools.ViewFinder;
import util.AppUtils;
import app.viewmodel.LoginResultCallback;

public final class RegisterClickListener implements View.OnClickListener{

    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                //发送验证码
                boolean isPhoneEmail = WindowUtils.isPhoneRegion(activity);
                String account = String.valueOf(activity.binding.etRegisterEmail.getText());
                String verifyCodeType = String.valueOf(1);
                String deviceId = String.valueOf(WindowUtils.getLocaleCode(WindowUtils.getDeviceLocale(activity)));
                if(AppUtils.isEmpty(account)){
                    if(isPhoneEmail)activity.showResultDialog(false,activity.getString(R.string.please_input_phone),null);
                    else activity.showResultDialog(false,activity.getString(R.string.please_input_email),null);
                }else if(!AppUtils.matches(account,"^\\d{11}$")
                        &&!AppUtils.matches(account,"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")){
                    if(isPhoneEmail) activity.showResultDialog(false,activity.getString(R.string.please_input_correct_format_phone),null);
                    else activity.showResultDialog(false,activity.getString(R.string.please_input_correct_format_email),null);
                }else{
                    // mode is 0 on this path, so the RegisterCallback treats the result as a code
                    // request.
                    activity.viewModel.apiService.sendVerifyCode(account,verifyCodeType,deviceId).y0(new RegisterCallback(activity,mode));
                }
                break;
            default:
                //注册
                if(!(activity.binding.cbUserAgreeCheck.isChecked())){
                    ViewFinder.shake(activity.binding.cbUserAgreeCheck);
                    AppUtils.showToast(activity,activity.getString(R.string.agree_policy_tip));
                }else{
                    String accountNumber = String.valueOf(activity.binding.etRegisterEmail.getText());
                    String verifyCode = String.valueOf(activity.binding.etCode.getText());
                    String password1 = String.valueOf(activity.binding.etRegisterPassword.getText());
                    String password2 = String.valueOf(activity.binding.etSecondPassword.getText());
                    // If any of the four fields is empty, no dialog is shown and no request is
                    // sent.
                    if(accountNumber.length()>0 && verifyCode.length()>0 && password1.length()>0 && password2.length()>0){
                        if(AppUtils.matches(accountNumber,"^\\d{11}$")
                                || AppUtils.matches(accountNumber,"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")){
                            // Codes shorter than 4 characters are rejected without any check of
                            // their content.
                            if(AppUtils.isEmpty(verifyCode)||verifyCode.length()<4)activity.showResultDialog(false,activity.getString(R.string.vcode_error),null);
                            else{
                                //6-16位字符、字母开头，其余为字母或数字
                                if(!AppUtils.matches(password1,"^[a-zA-Z][0-9a-zA-Z]{5,15}$")){
                                    activity.showResultDialog(false,activity.getString(R.string.password_format_error),null);
                                }else{
                                    if(!AppUtils.matches(password2,"^[a-zA-Z][0-9a-zA-Z]{5,15}$")){
                                        activity.showResultDialog(false,activity.getString(R.string.password_format_error),null);
                                    }else{
                                        // Both passwords are checked for format before they are
                                        // compared, so a format error is reported ahead of a
                                        // mismatch.
                                        if(!password1.equals(password2)){
                                            activity.showResultDialog(false,activity.getString(R.string.password_inconformity),null);
                                        }else {
                                            // The password passes through
                                            // ViewFinder.encryptPassword before sending.
                                            // registerType, set by the check box listener, is the
                                            // last argument.
                                            String encryptedPassword = ViewFinder.encryptPassword(password1);
                                            // The RegisterCallback with mode 1 is wrapped by
                                            // ErrorCallback.of and then by LoginResultCallback
                                            // before it reaches y0.
                                            activity.viewModel.apiService.register(accountNumber,verifyCode,encryptedPassword,activity.registerType).y0(new LoginResultCallback(androidx.lifecycle.viewmodel.ErrorCallback.of(new RegisterCallback(activity,1)),0));
                                        }
                                    }
                                }
                            }
                        }else{
                            activity.showResultDialog(false,activity.getString(R.string.mobile_number_or_email_format_error),null);
                        }
                    }
                }
                break;
        }
    }
}
