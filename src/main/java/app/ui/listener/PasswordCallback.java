/*
 * Handles the network results for the edit-password screen, where index 0 means a
 * verification-code request and any other index means a password change. Each result becomes a tip
 * dialog on the activity. For the code request, the send-code button and the next-button colour
 * are also updated. The only other action is the confirm listener attached to the success tip
 * after a password change.
 */
package app.ui.listener;

import databinding.EditPasswordBinding;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.sanshui.R;

public final class PasswordCallback implements ErrorCallback {
    public final int index;
    public final EditPasswordActivity activity;

    @Override
    public final void onError(Call call, Throwable th) {
        // Any failed call shows a failure tip; only the code-request branch also logs the
        // exception message.
        switch (index) {
            case 0:
                EditPasswordActivity activity1 = activity;
                Logger.info(activity1.tag, "error = " + th.getMessage());
                activity1.showTipDialog(activity1.getString(R.string.get_vcode_failed), null);
                return;

            default:

                EditPasswordActivity activity2 = activity;

                String string = activity2.getString(R.string.modification_failed);
                activity2.showTipDialog(string, null);
        }
    }

    @Override
    public final void onResponse(Call call, MediaHelper mediaHelper) {
        switch (this.index) {
            case 0:
                // isReady() false means the call did not give a usable reply: a failure tip is
                // shown and the button is enabled again.
                if (mediaHelper.isReady()) {
                    CommonResponse commonResponse = (CommonResponse) mediaHelper.factory;
                    boolean z = false;
                    Logger.debug(activity.tag, "sendVerifyCode = " + commonResponse);
                    // A ready reply whose body is null returns with no tip and no change to the
                    // button.
                    if (commonResponse != null) {
                        int errorCode = commonResponse.getErrorCode();
                        if (errorCode == 0) {
                            activity.binding.sendCodeButton.setEnabled(false);
                            activity.refreshNextTextColor();
                            // The activity's countdown starts only when the error code is 0.
                            activity.countDownTimer.start();
                            activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
                            activity.binding.sendCodeButton.setEnabled(true);
                            activity.refreshNextTextColor();
                            return;
                        }
                        String codeString = ResponseCode.getCodeString(activity, errorCode);
                        activity.showTipDialog(codeString, null);
                        // Any other code shows its text from ResponseCode. The send button stays
                        // disabled only for code 2014 and is enabled for all other codes.
                        if (errorCode == 2014) {
                            z = true;
                        }
                        activity.binding.sendCodeButton.setEnabled(!z);
                        activity.refreshNextTextColor();
                        return;
                    }
                    return;
                }
                String string = activity.getString(R.string.get_vcode_failed);
                activity.showTipDialog(string, null);
                activity.binding.sendCodeButton.setEnabled(true);
                activity.refreshNextTextColor();
                return;

            default:

                if (mediaHelper.isReady()) {
                    CommonResponse commonResponse2 = (CommonResponse) mediaHelper.factory;
                    // Success means a ready reply with a non-null body and error code 0; only then
                    // does the tip get ChangeListener code 10 as its confirm listener.
                    if (commonResponse2 != null && commonResponse2.getErrorCode() == 0) {
                        EditPasswordActivity activity3 = activity;
                        String string2 = activity3.getString(R.string.modification_successful);
                        ChangeListener confirmListener = new ChangeListener(10, this);
                        activity3.showTipDialog(string2, confirmListener);
                    } else if (commonResponse2 == null) {
                        activity.showTipDialog(activity.getString(R.string.modification_failed), null);
                    } else {
                        EditPasswordActivity activity2 = activity;
                        String codeString2 = ResponseCode.getCodeString(activity2, commonResponse2.getErrorCode());
                        activity2.showTipDialog(codeString2, null);
                    }
                } else {
                    EditPasswordActivity activity4 = activity;
                    String string3 = activity4.getString(R.string.modification_failed);
                    activity4.showTipDialog(string3, null);
                }
                return;
        }
    }

    public PasswordCallback(EditPasswordActivity editPasswordActivity, int i) {
        this.index = i;
        this.activity = editPasswordActivity;
    }
}
