/*
 * Holds version numbers taken from a byte array: a protocol version plus API major and minor, with
 * gaiaVersion mirroring the major value. toString prints all four.
 */
package app.version;

import com.bumptech.glide.c_2;

public final class ApiVersion {
    public final int apiVersionMajor;
    public final int apiVersionMinor;
    public final long protocolVersion;
    public final int gaiaVersion;

    public ApiVersion(byte[] array) {
        this.protocolVersion = c_2.V(0, 0, array);
        this.apiVersionMajor = c_2.V(1, 0, array);
        this.apiVersionMinor = c_2.V(2, 0, array);
        this.gaiaVersion = this.apiVersionMajor;
    }

    @Override
    public final String toString() {
        StringBuilder sbd = new StringBuilder();
        // The label printed is V2ApiVersion, not the class name, so log searches should look for
        // that label.
        sbd.append("V2ApiVersion{");
        sbd.append("gaiaVersion=");
        sbd.append(this.gaiaVersion);
        sbd.append(", protocolVersion=");
        sbd.append(this.protocolVersion);
        sbd.append(", apiVersionMajor=");
        sbd.append(this.apiVersionMajor);
        sbd.append(", apiVersionMinor=");
        sbd.append(this.apiVersionMinor);
        sbd.append('}');
        return sbd.toString();
    }
}
