package app.extractor;

/** Receives what an extractor finds in a stream: each track's samples as they are read. */
public interface ExtractorTarget {
    void onSample(int track, byte[] data, long timeUs);
}
