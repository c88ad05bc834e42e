package failure;

import java.io.File;

/**
 * Progress of an image compression: started, the compressed file (for the request key), or the
 * error that stopped it.
 */
public interface FailureCallback {

    void onStart();

    void onCompressed(File file, String key);

    void onCompressError(String key, Throwable e);
}
