package common;

import java.nio.charset.StandardCharsets;

/**
 * The earbud's answer to the authorization query (device info -6): byte 0 the protocol version,
 * bytes 1-2 the product id (big-endian, as in the advertisement), the rest the licence text.
 */
public final class AuthInfoData {
    public final int version;
    public final int productId;
    public final String license;

    public AuthInfoData(byte[] data) {
        version = data.length > 0 ? data[0] & 0xFF : 0;
        productId = data.length > 2 ? ((data[1] & 0xFF) << 8) | (data[2] & 0xFF) : 0;
        license = data.length > 3 ? new String(data, 3, data.length - 3, StandardCharsets.US_ASCII).trim() : "";
    }

    @Override
    public String toString() {
        return "AuthInfoData{version=" + version + ", productId=" + productId + ", license=" + license + '}';
    }
}
