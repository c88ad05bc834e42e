package app.download;

import java.io.File;
import java.io.IOException;

/**
 * Progress of saving a downloaded body to a file: start, percent done, the finished file, or the
 * I/O error that stopped it.
 */
public interface DownloadListener {
    void onStart();

    void onPercent(int percent);

    void applyOtaFile(File file);

    void onIoError(IOException exception);
}
