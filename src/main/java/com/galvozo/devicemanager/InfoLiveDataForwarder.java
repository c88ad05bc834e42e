/*
 * Posts a device-info value to a LiveData after casting it to the type its kind expects: byte
 * arrays, booleans, integers, a list, power, a string, an EQ setting, or a Byte for any unlisted
 * kind. A value of another type throws ClassCastException before posting, while null passes every
 * cast and is posted.
 */
package com.galvozo.devicemanager;

import androidx.lifecycle.AnyThreadLiveData;

import com.galvozo.devicemanager.models.DevicePower;
import com.galvozo.devicemanager.models.RemoteEqSetting;

import java.util.List;

public final class InfoLiveDataForwarder implements DeviceCommManager.DeviceInfoCallback {
    public final int kind;
    public final AnyThreadLiveData liveData;

    public InfoLiveDataForwarder(AnyThreadLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }


    @Override
    public void onReceiveInfo(Object value) {
        var result = switch (kind) {
            case 0, 9 -> (byte[]) value;
            case 2, 4, 6, 7, 8, 16, 18, 24 -> (Boolean) value;
            case 10, 12, 13, 14, 17, 19, 20 -> (Integer) value;
            case 15 -> (List<?>) value;
            case 11 -> (DevicePower) value;
            case 21 -> (String) value;
            case 22 -> (RemoteEqSetting) value;
            default -> (Byte) value;
        };
        liveData.postValue(result);
    }
}
