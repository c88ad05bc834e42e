/*
 * Forwards a key-settings notification: kind 0 updates the DefaultDeviceCommManager's key
 * settings, and any other kind passes them to KeySettingModel.sendKeySettings. The value must be a
 * map of Integer to Integer.
 */
package com.galvozo.devicemanager;

import java.util.Map;

import app.device.control.KeySettingModel;

public final class MapCallbackForwarder implements DeviceCommManager.NotificationCallback {
    public final int kind;
    public final Object target;
    public MapCallbackForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceiveNotification(Object value) {
        switch (kind) {
            case 0 -> ((DefaultDeviceCommManager) target).updateKeySettings((Map<Integer, Integer>) value);
            default -> ((KeySettingModel) target).sendKeySettings((Map<Integer, Integer>) value);
        }
    }
}
