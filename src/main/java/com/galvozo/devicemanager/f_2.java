package com.galvozo.devicemanager;

/** The device-info forwarder under its short name: each value goes to {@link DeviceInfoForwarder}. */
public final class f_2 implements DeviceCommManager.DeviceInfoCallback {

    public final DeviceInfoForwarder forwarder;

    public f_2(int kind, Object target) {
        this.forwarder = new DeviceInfoForwarder(kind, target);
    }

    @Override
    public void onReceiveInfo(Object value) {
        forwarder.onReceiveInfo(value);
    }
}
