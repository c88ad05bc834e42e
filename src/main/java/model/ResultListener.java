package model;

/**
 * Receives one output of a free-talk engine: recognised data, a playing flag or a level sample,
 * as the listener's mode expects.
 */
public interface ResultListener {
    void onResult(Object value);
}
