package app.dialog;

/**
 * ConfirmDialogClickListener calls onConfirm for action 0 and onEmpty otherwise.
 */
public interface ConfirmListener extends app.dialog2.ConfirmListener {
    void onConfirm();

    /**
     * The cancel button. Listeners written with onCancel get it through the default.
     */
    default void onEmpty() {
        onCancel();
    }

    default void onCancel() {
    }
}
