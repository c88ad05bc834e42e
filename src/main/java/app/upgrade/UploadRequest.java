/*
 * Queued by UpgradeManager: data is the payload passed to sendUploadRequest, and listener travels
 * with it.
 */
package app.upgrade;

import results.ResultSink;

public final class UploadRequest {
    public final byte[] data;
    public final ResultSink listener;

    public UploadRequest(byte[] data, ResultSink listener) {
        this.data = data;
        this.listener = listener;
    }
}
