// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): the SDK's record of devices connected before.
package com.jieli.bluetooth.tool;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/** The addresses of devices the SDK connected before, in connection order; addresses compare ignoring case. */
public final class DeviceAddrManager {
    private static final DeviceAddrManager INSTANCE = new DeviceAddrManager();

    private final LinkedHashSet<String> history = new LinkedHashSet<>();

    private DeviceAddrManager() {
    }

    public static DeviceAddrManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addHistoryBluetoothDevice(String address) {
        if (address != null) {
            history.remove(address.toUpperCase(Locale.ROOT));
            history.add(address.toUpperCase(Locale.ROOT));
        }
    }

    public synchronized boolean removeHistoryBluetoothDevice(String address) {
        return address != null && history.remove(address.toUpperCase(Locale.ROOT));
    }

    public synchronized List<String> getHistoryBluetoothDeviceList() {
        return new ArrayList<>(history);
    }
}
