/*
 * Routes a device-info value to one of three targets chosen by kind. Kind 0 puts key settings into
 * the manager's cache, kind 1 applies a reported MTU as the manager's packet size, and any other
 * kind passes key settings on to the key setting model.
 */
package com.galvozo.devicemanager;

import app.ai.callback.Logger;

import java.util.Map;

import app.device.control.KeySettingModel;

public final class DeviceInfoForwarder implements DeviceCommManager.DeviceInfoCallback {
    public final int kind;
    public final Object target;
    public DeviceInfoForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceiveInfo(Object value) {
        switch (kind) {
            // Kind 0 and the default case cast the value to a map of Integer to Integer, so a
            // value of any other type throws ClassCastException here.
            case 0 -> ((DefaultDeviceCommManager) target).updateKeySettings((Map<Integer, Integer>) value);
            case 1 -> {
                DeviceCommManager manager = (DeviceCommManager) target;
                Integer mtu = (Integer) value;
                if (mtu != null) {
                    Logger.log("DeviceManager", "MTU = " + mtu);
                    // The callback kept under info type -1 is removed before the packet size is
                    // set, so a non-null MTU is applied once; a null MTU leaves both untouched.
                    manager.unregisterDeviceInfoCallback((byte) -1);
                    manager.setMaxPacketSize(mtu);
                }
            }
            default -> ((KeySettingModel) target).sendKeySettings((Map<Integer, Integer>) value);
        }
    }
}
