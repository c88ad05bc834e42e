/*
 * Shows the result of a password change request in EditPasswordActivity's result dialog, and
 * finishes the activity from onReleased. One object serves as both the result callback and the
 * state listener, so onSuccess passes itself to the DeviceCallbackHandler attached to the success
 * dialog.
 */
package app.ui.callback;

import app.ui.listener.DeviceCallbackHandler;
import ui.style.StateListener;
import app.viewmodel.ResultCallback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.ui.activity.EditPasswordActivity;

public final class EditPasswordCallback implements StateListener, ResultCallback {
    public final EditPasswordActivity activity;

    public EditPasswordCallback(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
        activity.showResultDialog(false, activity.getString(R.string.modification_failed), null);
    }

    @Override
    public final void onStateChanged() { }

    @Override
    public final void onSuccess(Object data) {
        CommonResponse commonResponse = (CommonResponse) data;
        // Only error code zero counts as success. Any other code is shown as the text ResponseCode
        // maps it to, and that dialog has no follow-up handler.
        if (commonResponse.getErrorCode() == 0) {
            activity.showResultDialog(true, activity.getString(R.string.modification_successful), new DeviceCallbackHandler(15, this));
        } else {
            activity.showResultDialog(false, ResponseCode.getCodeString(activity, commonResponse.getErrorCode()), null);
        }
    }

    @Override
    public final void onPressed() { }

    @Override
    public final void onReleased() {
        activity.finish();
    }
}
