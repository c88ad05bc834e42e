package results;

/**
 * Told whether one upload request went out.
 */
public interface ResultSink {
    void onResult(boolean sent);
}
