// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): what an RCSP earbud says
// about itself; here its firmware version.
package com.jieli.bluetooth.bean.response;

public class TargetInfoResponse {
    private volatile String versionName;

    public TargetInfoResponse(String versionName) {
        this.versionName = versionName;
    }

    /** The firmware version, "1.2.3". */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
