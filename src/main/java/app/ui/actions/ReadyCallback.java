package app.ui.actions;

/**
 * Work passed to runAfterReady; onConfirm2 runs it once the engine is ready.
 */
public interface ReadyCallback {
    void onCancel();

    void onConfirm2();

    /** The work itself, for implementers whose onConfirm2 hands over to it. */
    void onReady();

    /** The wait ended without the engine becoming ready (auth failed). */
    void onFailure();

    /** Ends a wait that will not run (an auth or payment screen took over): same as onFailure. */
    default void complete() {
        onFailure();
    }
}
