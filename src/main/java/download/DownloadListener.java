package download;

import java.io.File;

/** Progress of saving a downloaded body to a file: percent done, the finished file, or failure. */
public interface DownloadListener {
    void onProgress(int percent);

    void onDownloaded(File file);

    void onDownloadFailed();
}
