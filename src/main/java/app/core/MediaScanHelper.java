/*
 * Asks the platform media scanner to index one file path: the constructor connects at once, the
 * connected callback starts the scan, and scan completion disconnects.
 */
package app.core;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

public final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    public final String path;
    public final MediaScannerConnection scanner;

    public MediaScanHelper(FragmentActivity fragmentActivity, String path) {
        this.path = path;
        // Holds the application context rather than the activity, and the connection is opened
        // straight away, so the scan does not depend on the activity staying alive.
        this.scanner = new MediaScannerConnection(fragmentActivity.getApplicationContext(), this);
        this.scanner.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        String path = this.path;
        // An empty or null path disconnects here, because no scan is started and onScanCompleted
        // would never run to close the connection.
        if (TextUtils.isEmpty(path)) {
            this.scanner.disconnect();
            return;
        }
        this.scanner.scanFile(path, null);
    }

    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        this.scanner.disconnect();
    }
}
