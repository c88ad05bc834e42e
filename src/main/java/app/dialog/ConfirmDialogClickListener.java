/*
 * Handles clicks on a TipDialogFragment's buttons. Action 0 dismisses the dialog and then calls
 * the listener's onConfirm; any other action dismisses it and then calls onEmpty, which by default
 * forwards to onCancel. With a null listener the click only dismisses.
 */
package app.dialog;

import android.view.View;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final TipDialogFragment owner;
    public final int action;

    public ConfirmDialogClickListener(TipDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                TipDialogFragment fragment = owner;
                int arg = TipDialogFragment.DEFAULT_ARG;
                // Dismissal is requested before the callback runs, so a listener that opens
                // another dialog does so after this one has been asked to close.
                fragment.dismiss();
                ConfirmListener listener = fragment.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            default: {
                TipDialogFragment fragment = owner;
                int arg = TipDialogFragment.DEFAULT_ARG;
                fragment.dismiss();
                ConfirmListener listener = fragment.listener;
                if (listener != null) {
                    listener.onEmpty();
                }
                break;
            }
        }
    }
}
