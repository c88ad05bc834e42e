/*
 * Pairs the manager with the request being sent; processUploadQueue creates one per send.
 */
package app.upgrade;

/**
 * 上传操作结果回调
 */
public final class UploadRequestCallback {

    public final UpgradeManager manager;
    public final UploadRequest request;

    public UploadRequestCallback(UpgradeManager manager, UploadRequest request) {
        this.manager = manager;
        this.request = request;
    }

}
