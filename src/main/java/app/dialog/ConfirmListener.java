package app.dialog;

/**
 * ConfirmDialogClickListener calls onConfirm for action 0 and onEmpty otherwise.
 */
public interface ConfirmListener {
    void onConfirm();

    void onEmpty();
}
