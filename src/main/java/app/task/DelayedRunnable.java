package app.task;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import com.selviro.sanshui.data.DeviceInfo;

/**
 * Follow-up on the current device, posted a moment after a settings change. 5 (renamed) and 6
 * (about to be reset) republish the current device so every screen shows its state again; 7
 * (reset sent) releases the device's connection so it is set up afresh.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;

    public DelayedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        DeviceManager manager = DeviceManagerHolder.manager;
        switch (this.kind) {
            case 7: {
                String mac = manager.getCurrentMac();
                if (mac != null) {
                    manager.releaseDevice(mac);
                }
                return;
            }
            default: {
                DeviceInfo info = manager.getCurrentDeviceInfo();
                if (info != null) {
                    manager.postDeviceUpdate(info);
                }
                return;
            }
        }
    }
}
