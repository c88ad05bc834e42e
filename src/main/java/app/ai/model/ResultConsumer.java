package app.ai.model;

/**
 * Callers pass differing result types, such as RTASRData or a Long elapsed time, so receivers
 * cast.
 */
public interface ResultConsumer {
    void onSuccess2(Object result);

    /**
     * A recording level sample; it arrives as a Double through onSuccess2.
     */
    default void onVolume(double volume) {
        onSuccess2(volume);
    }
}
