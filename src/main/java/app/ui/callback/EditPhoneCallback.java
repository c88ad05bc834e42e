/*
 * Shows the result of a phone change request in EditPhoneActivity's tip dialog, and finishes the
 * activity from onReleased. onSuccess passes this object into the ActionCallbacks of the success
 * dialog, which links that dialog back to the listener methods here.
 */
package app.ui.callback;

import app.ui.actions.ActionCallbacks;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.ui.activity.EditPhoneActivity;

import app.viewmodel.ResultCallback;
import ui.style.StateListener;

public final class EditPhoneCallback implements StateListener, ResultCallback {

    public final EditPhoneActivity activity;

    public EditPhoneCallback(EditPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
        activity.showTipDialog(false, activity.getString(R.string.modification_failed),null);
    }

    @Override
    public final void onStateChanged() { }

    @Override
    public final void onSuccess(Object data) {
        CommonResponse commonResponse = (CommonResponse) data;
        // Error code zero is the only success case. Other codes are turned into text by
        // ResponseCode.getCodeString and shown with no follow-up action.
        if (commonResponse.getErrorCode() == 0) {
            activity.showTipDialog(true,activity.getString(R.string.modification_successful),new ActionCallbacks(18,this));
        } else {
            activity.showTipDialog(false,ResponseCode.getCodeString(activity,commonResponse.getErrorCode()),null);
        }
    }

    @Override
    public final void onPressed() { }

    @Override
    public final void onReleased() {
        activity.finish();
    }
}
