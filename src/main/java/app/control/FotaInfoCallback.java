/*
 * Collects the version strings a FOTA control reports per device role. Once the expected replies
 * are in, it stores a FotaInfo on the control and wakes the thread waiting on its flowLock.
 */
package app.control;

import com.lorvevel.sdk.api.ota.FotaInfo;

import app.device.DeviceRole2;

public final class FotaInfoCallback {
    public final BaseFotaControl control;

    public FotaInfoCallback(BaseFotaControl control) {
        this.control = control;
    }

    /**
     * In single mode the first string alone becomes the result. In dual mode the transferring flag
     * swaps which field holds each side and the constructor order swaps back, so the agent's
     * string is always first. For example, agent "1.0" then partner "1.1" give
     * FotaInfo("1.0","1.1") whether transferring or not.
     */
    public final void onPathReceived(byte role, String str) {
        if (role == DeviceRole2.AGENT.getId() && !this.control.transferring || role == DeviceRole2.PARTNER.getId() && this.control.transferring) {
            this.control.dfuFwVersion = str;
        } else {
            this.control.dfuDeviceName = str;
        }

        if (!this.control.dualMode) {
            synchronized (this.control.flowLock) {
                this.control.fotaInfo = new FotaInfo(str, null);
                this.control.logger.d(this.control.logTag, "state = notify FlowLock");
                this.control.flowLock.notify();
            }
        } else if (this.control.dfuFwVersion != null && this.control.dfuDeviceName != null) {
            synchronized (this.control.flowLock) {
                if (this.control.transferring) {
                    this.control.fotaInfo = new FotaInfo(this.control.dfuDeviceName, this.control.dfuFwVersion);
                } else {
                    this.control.fotaInfo = new FotaInfo(this.control.dfuFwVersion, this.control.dfuDeviceName);
                }
                this.control.logger.d(this.control.logTag, "state = notify FlowLock");
                this.control.flowLock.notify();
            }
        }
    }
}
