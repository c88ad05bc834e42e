package app.compress;

import java.io.File;

/**
 * Result of compressing one image: the source path goes along so the listener knows which one.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file, String source);

    void onError(String source, Throwable error);
}
