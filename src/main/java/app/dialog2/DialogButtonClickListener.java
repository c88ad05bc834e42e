/*
 * Handles the two buttons of OldDeviceDialogFragment. Action 0 dismisses it and calls the
 * callback's onConfirm, and any other value dismisses it and calls onEmpty. When callback is null,
 * either button only dismisses.
 */
package app.dialog2;

import android.view.View;

import app.detector.TaggedTask;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final OldDeviceDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        OldDeviceDialogFragment oldDeviceDialogFragment = this.dialog;
        switch (action) {
            case 0:
                oldDeviceDialogFragment.dismiss();
                // dismiss comes first in both branches, so the callback runs after the dialog has
                // been asked to close.
                TaggedTask taggedTask = oldDeviceDialogFragment.callback;
                if (taggedTask != null) {
                    taggedTask.onConfirm();
                    return;
                }
                return;
            default:
                oldDeviceDialogFragment.dismiss();
                TaggedTask cancelTask = oldDeviceDialogFragment.callback;
                if (cancelTask != null) {
                    cancelTask.onEmpty();
                    return;
                }
                return;
        }
    }

    public DialogButtonClickListener(OldDeviceDialogFragment oldDeviceDialogFragment, int action) {
        this.action = action;
        this.dialog = oldDeviceDialogFragment;
    }
}
