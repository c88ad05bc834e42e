/*
 * Exception thrown when a byte array is too short to build an upgrade message. It keeps the bytes
 * so they can be shown.
 */
package app.upgrade2;

import util.AppUtils;

public final class UpgradeException extends Exception {
    public final int errorCode;
    public final byte[] receivedBytes;

    public UpgradeException(byte[] receivedBytes) {
        // errorCode is always 0 from this constructor, so toString always takes its first branch
        // and prints the received bytes through AppUtils.formatBytes.
        this.errorCode = 0;
        this.receivedBytes = receivedBytes;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.errorCode == 0) {
            sb.append("Build of an UpgradeMessage failed: the byte array does not contain the minimum required information\n");
            sb.append("Received bytes: ");
            sb.append(AppUtils.formatBytes(this.receivedBytes));
        } else {
            sb.append("UpgradeException occurs");
        }
        return sb.toString();
    }
}
