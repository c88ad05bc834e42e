package app.speech;

/**
 * Receives one result (recognition data, a saved row id, ...); its type depends on the source.
 */
public interface ResultListener {
    void onResult(Object result);
}
