package model;

import java.util.HashMap;

/**
 * The scan page's model: the devices it found (MAC to DeviceInfo) and the connects it asked for
 * that are still waiting (MAC to callback.ConnectionRequest).
 */
public final class BleScanHandler {
    public final HashMap pendingRequests = new HashMap();
    public final HashMap deviceInfos = new HashMap();
}
