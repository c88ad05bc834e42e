/*
 * Receives the network outcome of the password recovery screen's two requests, chosen by mode:
 * mode 0 for sending a verification code, any other mode for resetting the password. Each outcome
 * ends in the activity's result dialog. A confirmed code send also starts the countdown view, and
 * a successful reset attaches an ActionCallbacks built with this instance.
 */
package app.ui.callback;

import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

import app.ui.actions.ActionCallbacks;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.ui.activity.RetrievePasswordActivity;

import app.ai.callback.Logger;

public final class RetrievePasswordCallback implements f_2 {

    public final int mode;
    public final RetrievePasswordActivity activity;

    public RetrievePasswordCallback(RetrievePasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void a(c_2 call, Throwable t) {
        // On a Throwable, only mode 0 logs the message. Both modes show a failure dialog with no
        // follow-up handler.
        switch (mode){
            case 0:
                Logger.error(activity.className,"error = "+t.getMessage());
                activity.showResultDialog(false, activity.getString(R.string.get_vcode_failed),null);
                break;
            default:
                activity.showResultDialog(false, activity.getString(R.string.retrieve_password_fail), null);
                break;
        }
    }

    @Override
    public final void d(c_2 call, r0_2 response) {
        switch (mode){
            case 0:
                //发送验证码结果返回
                if(response.m()){
                    CommonResponse commonResponse = (CommonResponse) response.c;
                    Logger.info(activity.className,"sendVerifyCode = "+commonResponse);
                    if(commonResponse != null && commonResponse.getErrorCode() == 0){
                        activity.showResultDialog(true,activity.getString(R.string.get_vcode_success),null);
                        // The countdown starts only after the server answers with error code zero.
                        activity.binding.cvCodeCountdown.start();
                    }else{
                        activity.showResultDialog(false,commonResponse == null ? activity.getString(R.string.get_vcode_failed) : ResponseCode.getCodeString(activity,commonResponse.getErrorCode()),null);
                    }
                }else{
                    activity.showResultDialog(false, activity.getString(R.string.get_vcode_failed), null);
                }
                break;
            default:
                //忘记密码结果返回
                if(response.m()){
                    CommonResponse commonResponse = (CommonResponse) response.c;
                    if(commonResponse != null && commonResponse.getErrorCode() == 0){
                        // A successful reset passes an ActionCallbacks holding this callback, so
                        // that dialog carries a follow-up action. The code request's dialogs never
                        // do.
                        activity.showResultDialog(true,activity.getString(R.string.retrieve_password_success),new ActionCallbacks(27,this));
                    }else{
                        activity.showResultDialog(false,commonResponse == null ? activity.getString(R.string.retrieve_password_fail) : ResponseCode.getCodeString(activity,commonResponse.getErrorCode()),null);
                    }
                }else{
                    activity.showResultDialog(false, activity.getString(R.string.retrieve_password_fail), null);
                }
                break;
        }
    }
}
