/*
 * Handles the two buttons of the phone change screen, chosen by mode. Mode 0 validates the entered
 * phone number and verification code and submits the change. Any other mode requests a
 * verification code for the entered number. A failed check is shown in the activity's tip dialog
 * and sends nothing.
 */
package app.ui.callback;

import android.view.View;

import app.ui.listener.SwitchCallback;
import app.viewmodel.UserEditCallback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.EditPhoneActivity;

import util.WindowUtils;
import util.AppUtils;

public final class EditPhoneClickListener implements View.OnClickListener{

    public final int mode;
    public final EditPhoneActivity activity;

    public EditPhoneClickListener(EditPhoneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                //提交
                String phonenumber = String.valueOf(activity.binding.etEmail.getText());
                String verifyCode = String.valueOf(activity.binding.etCode.getText());
                // The code is checked before the phone number, so an empty code reports a code
                // error even when the number is also invalid.
                if(!AppUtils.isEmpty(verifyCode)){
                    // A phone number must be exactly 11 digits. For example, "1234567890" (10
                    // digits) fails and "12345678901" passes.
                    if(AppUtils.isEmpty(phonenumber)||!AppUtils.matches(phonenumber,"^\\d{11}$")){
                        activity.showTipDialog(false, activity.getString(R.string.phone_format_error),null);
                    }else{
                        // y0 receives a UserEditCallback that holds the new number and an
                        // EditPhoneCallback for this activity, which reports the outcome.
                        activity.accountViewModel.apiService.modifyPhoneOrEmail(phonenumber,verifyCode).y0(new UserEditCallback(new EditPhoneCallback(activity),phonenumber,0));
                    }
                }else{
                    activity.showTipDialog(false, activity.getString(R.string.vcode_error),null);
                }
                break;
            default:
                //获取验证码
                String phonenumber1 = String.valueOf(activity.binding.etEmail.getText());
                // The same 11-digit rule guards the code request, so an invalid number never
                // reaches sendVerifyCode.
                if(!AppUtils.isEmpty(phonenumber1)&&AppUtils.matches(phonenumber1,"^\\d{11}$")){
                    activity.accountViewModel.apiService.sendVerifyCode(phonenumber1, String.valueOf(3), String.valueOf(WindowUtils.getLocaleCode(WindowUtils.getDeviceLocale(activity)))).y0(new SwitchCallback(9, activity));
                }else{
                    activity.showTipDialog(false, activity.getString(R.string.phone_format_error),null);
                }
                break;
        }
    }
}
