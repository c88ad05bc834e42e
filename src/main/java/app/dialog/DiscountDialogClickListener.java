/*
 * Handles clicks for DiscountDialogFragment. Action 0 dismisses the dialog and then calls the
 * TaskCallback's onConfirm; any other value dismisses it and then calls onEmpty. When no listener
 * is set, the click only dismisses.
 */
package app.dialog;

import android.view.View;

import app.callback2.TaskCallback;

public final class DiscountDialogClickListener implements View.OnClickListener {
    public final DiscountDialogFragment owner;
    public final int action;

    public DiscountDialogClickListener(DiscountDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                DiscountDialogFragment fragment = owner;
                int arg = DiscountDialogFragment.DEFAULT_ARG;
                // Dismiss comes first on both paths, so the callback always runs after the dialog
                // has been asked to close.
                fragment.dismiss();
                TaskCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            }
            default: {
                DiscountDialogFragment fragment = owner;
                int arg = DiscountDialogFragment.DEFAULT_ARG;
                fragment.dismiss();
                TaskCallback callback = fragment.listener;
                if (callback != null) {
                    callback.onEmpty();
                }
                break;
            }
        }
    }
}
