package app.dialog2;

/**
 * ConfirmDialogClickListener calls onConfirm for action 0 and onEmpty for any other action.
 */
public interface ConfirmListener {
    void onConfirm();

    void onEmpty();
}
