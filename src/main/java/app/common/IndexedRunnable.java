package app.common;

import android.widget.TextView;

import app.dialog.LoadingDialogFragment;

/**
 * UI-thread step chosen by index. 23 copies a loading dialog's current message into its text
 * view (the dialog must have its binding).
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final Object target;

    public IndexedRunnable(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.index) {
            default:
                LoadingDialogFragment dialog = (LoadingDialogFragment) this.target;
                ((TextView) dialog.binding.third).setText(dialog.message);
                return;
        }
    }
}
