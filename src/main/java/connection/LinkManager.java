package connection;

import app.device4.DeviceManagerHolder;
import link.BaseDeviceLink;
import link.DeviceLink;

/** Gives the link of the current earbud (the device manager's current address). */
public final class LinkManager {
    private static final LinkManager INSTANCE = new LinkManager();

    public static LinkManager getInstance() {
        return INSTANCE;
    }

    /** Null when no earbud is current. */
    public DeviceLink getCurrentLink() {
        String mac = DeviceManagerHolder.deviceManager.currentMac;
        return mac == null || mac.isEmpty() ? null : new BaseDeviceLink(mac);
    }
}
