/*
 * Handles taps on map markers through the BaiduMap listener interface. It reads the MAC stored
 * under "mac" in the tapped marker's extra info and looks that device up in DeviceManager. It
 * passes the device to the view model's findState, then recenters the map on the marker's
 * position.
 */
package app.ui.callback;

import android.os.BaseBundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;

import java.util.HashMap;

import app.viewmodel.DeviceFindViewModel;
import app.device4.DeviceManager;

public final class DeviceMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    public final DeviceFindActivity activity;

    public DeviceMarkerClickListener(DeviceFindActivity deviceFindActivity) {
        this.activity = deviceFindActivity;
    }

    @Override // com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        int i = DeviceFindActivity.DEFAULT_MAP_TYPE;
        DeviceFindActivity deviceFindActivity = this.activity;
        BaseBundle extraInfo = marker.getExtraInfo();
        DeviceFindViewModel deviceFindViewModel = deviceFindActivity.deviceFindViewModel;
        String string = extraInfo.getString("mac");
        HashMap devices = DeviceManager.devices;
        DeviceInfo deviceInfo = DeviceManager.getDeviceInfo(string);
        // An unknown MAC yields no device, so findState keeps its old value, but the map still
        // recenters on the tapped marker.
        if (deviceInfo != null) {
            deviceFindViewModel.findState.i(deviceInfo);
        }
        deviceFindActivity.moveMapTo(marker.getPosition().latitude, marker.getPosition().longitude);
        return false;
    }
}
