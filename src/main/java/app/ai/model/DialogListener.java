package app.ai.model;

/**
 * The two buttons of a confirm dialog.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}
