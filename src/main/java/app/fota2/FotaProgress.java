package app.fota2;

import app.device.DeviceRole2;

/**
 * The last progress (percent) of each earbud; notifyProgress reports the one set last to the
 * manager's listeners, 100 as the transfer's end.
 */
public final class FotaProgress {
    public final LorvevelFotaManager manager;
    public final int[] percent = {0, 0};
    public DeviceRole2 lastRole = DeviceRole2.AGENT;

    public FotaProgress(LorvevelFotaManager manager) {
        this.manager = manager;
    }

    public void setProgress(int value, DeviceRole2 role) {
        percent[role == DeviceRole2.PARTNER ? 1 : 0] = Math.max(0, Math.min(100, value));
        lastRole = role;
    }

    public void notifyProgress() {
        int value = percent[lastRole == DeviceRole2.PARTNER ? 1 : 0];
        if (value == 100) {
            // the last earbud has the whole image
            manager.listenerMgr.onTransferCompleted();
        } else {
            manager.listenerMgr.onProgressChanged(value, lastRole);
        }
    }
}
