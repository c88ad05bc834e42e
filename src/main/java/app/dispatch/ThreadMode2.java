package app.dispatch;

/**
 * Selects where a dispatched callback runs; a null mode runs it inline.
 */
public enum ThreadMode2 {
    // runs on UI thread
    UI_THREAD,

    // runs on Background thread
    BACKGROUND
}
