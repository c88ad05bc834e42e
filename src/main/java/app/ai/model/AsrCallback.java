package app.ai.model;

/**
 * Receives what a recognition or drawing backend reports: the item list or one recognition result.
 */
public interface AsrCallback {
    void onResult(Object value);
}
