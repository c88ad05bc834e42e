package app.media;

/** Told, per picked picture, its source path and the path of its compressed copy (null: none). */
public interface PickResultCallback extends app.callback.PairCallback {
    void onCallback(String sourcePath, String compressedPath);

    /** The compressor's holder (MultiTaskHolder kind 17) reports through PairCallback. */
    @Override
    default void onPairReady(String first, String second) {
        onCallback(first, second);
    }
}
