package app.ui.listener;

/**
 * Work an AI screen runs once the speech engine is up (AIHomeActivity.postTask, runWithPermission).
 */
public interface ActionCallback {
    void onAction();

    /** Called when the engine is ready; runs the work. */
    default void onReady() {
        onAction();
    }
}
