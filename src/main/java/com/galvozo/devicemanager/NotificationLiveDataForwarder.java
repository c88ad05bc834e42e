/*
 * Posts a notification value to a LiveData after casting it to the type its kind expects: power
 * for kind 0, booleans, integers, an EQ setting for kind 8, and a Byte otherwise. These kind
 * numbers differ from InfoLiveDataForwarder's, where kind 0, for example, is a byte array.
 */
package com.galvozo.devicemanager;

import androidx.lifecycle.AnyThreadLiveData;

import com.galvozo.devicemanager.models.DevicePower;
import com.galvozo.devicemanager.models.RemoteEqSetting;

public final class NotificationLiveDataForwarder implements DeviceCommManager.NotificationCallback {
    public final int kind;
    public final AnyThreadLiveData liveData;
    public NotificationLiveDataForwarder(AnyThreadLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public void onReceiveNotification(Object value) {
        var result = switch (kind) {
            case 0 -> (DevicePower) value;
            case 2, 3, 6, 7, 10, 14 -> (Boolean) value;
            case 4, 5 -> (Integer) value;
            case 8 -> (RemoteEqSetting) value;
            default -> (Byte) value;
        };
        liveData.postValue(result);
    }
}
