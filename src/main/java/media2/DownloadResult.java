/*
 * Pairs a downloaded file, which may be null, with whether the download succeeded.
 */
package media2;

import java.io.File;

public final class DownloadResult {
    public final File file;
    public final boolean success;

    public DownloadResult(File file, boolean success) {
        this.file = file;
        this.success = success;
    }
}
