/*
 * Callbacks for recorded audio data, capture start and stop, and volume updates.
 */
package media2;

public interface AudioRecordListener {
    void onData(int size, byte[] data);

    void onStart2();

    void onStop();

    void onVolume(double volume);
}
