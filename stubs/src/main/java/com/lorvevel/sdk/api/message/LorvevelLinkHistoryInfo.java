// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the list of linked devices the buds remember.
package com.lorvevel.sdk.api.message;

import java.util.ArrayList;
import java.util.List;

public class LorvevelLinkHistoryInfo {
    private final List<LorvevelLinkDeviceStatus> devices;

    public LorvevelLinkHistoryInfo(List<LorvevelLinkDeviceStatus> devices) {
        this.devices = devices == null ? new ArrayList<>() : new ArrayList<>(devices);
    }

    public List<LorvevelLinkDeviceStatus> getDevices() { return devices; }
}
