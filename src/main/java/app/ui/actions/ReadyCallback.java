package app.ui.actions;

/**
 * Work passed to runAfterReady; onConfirm2 runs it once the engine is ready.
 */
public interface ReadyCallback {
    void onCancel();

    void onConfirm2();
}
