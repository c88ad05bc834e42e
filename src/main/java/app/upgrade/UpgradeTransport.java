/*
 * Connection that UpgradeManager uses for upgrade data: processUploadQueue calls sendUploadRequest
 * with a callback, and reset and abort call stop.
 */
package app.upgrade;

/**
 * 表示进行无线升级的连接。 用于{@link UpgradeManager}
 */
public interface UpgradeTransport {
    void flush();

    /**
     * 发送数据
     */
    void sendPacket(byte[] data);

    void sendUploadRequest(
            byte[] data,
            boolean flush,
            boolean id,
            UploadRequestCallback uploadCallback
    );

    /**
     * 开始上传
     */
    void start();

    /**
     * 终止上传
     */
    void stop();
}
