/*
 * Receives the result of the change-email request and reports it in EditEmailActivity's result
 * dialog, and also acts as that dialog's state listener. A success dialog gets an ActionCallbacks
 * built around this object, and releasing the listener finishes the activity. Failures show their
 * message with no action attached.
 */
package app.ui.callback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.ui.activity.EditEmailActivity;

import app.ui.actions.ActionCallbacks;
import app.viewmodel.ResultCallback;
import ui.style.StateListener;

public final class EditEmailCallback implements StateListener, ResultCallback {
    public final EditEmailActivity activity;

    public EditEmailCallback(EditEmailActivity editEmailActivity) {
        this.activity = editEmailActivity;
    }

    @Override // app.viewmodel.ResultCallback
    public final void onError() {
        EditEmailActivity editEmailActivity = this.activity;
        String string = editEmailActivity.getString(R.string.modification_failed);
        int i = EditEmailActivity.DEFAULT_FLAG;
        editEmailActivity.showResultDialog(false, string, null);
    }

    @Override // ui.style.StateListener
    public final void onPressed() {
    }

    @Override // ui.style.StateListener
    public final void onReleased() {
        this.activity.finish();
    }

    @Override // ui.style.StateListener
    public final void onStateChanged() {
    }

    @Override // app.viewmodel.ResultCallback
    public final void onSuccess(Object obj) {
        CommonResponse commonResponse = (CommonResponse) obj;
        // Error code 0 is the only success; any other code is turned into readable text by
        // ResponseCode.getCodeString.
        if (commonResponse.getErrorCode() == 0) {
            String string = this.activity.getString(R.string.modification_successful);
            ActionCallbacks actionCallbacks = new ActionCallbacks(17, this);
            int i = EditEmailActivity.DEFAULT_FLAG;
            this.activity.showResultDialog(true, string, actionCallbacks);
            return;
        }
        String codeString = ResponseCode.getCodeString(this.activity, commonResponse.getErrorCode());
        this.activity.showResultDialog(false, codeString, null);
    }
}
