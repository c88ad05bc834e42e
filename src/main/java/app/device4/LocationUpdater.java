/*
 * Location callback for one device MAC. Each fix is copied into that device's DeviceInfo, stamped
 * with the local clock time, and posted through the shared DeviceManagerHolder instance.
 */
package app.device4;

import com.baidu.location.BDLocation;
import com.selviro.sanshui.data.DeviceInfo;

public final class LocationUpdater extends LocationCallback {
    public final DeviceManager deviceManager;
    public final String mac;

    public LocationUpdater(final DeviceManager deviceManager, final String mac) {
        this.deviceManager = deviceManager;
        this.mac = mac;
    }

    @Override
    public void onLocationChanged(BDLocation bdLocation) {
        DeviceInfo deviceInfo = deviceManager.getDeviceInfo(mac);
        // A fix for a MAC that getDeviceInfo does not return is dropped without posting.
        // Coordinates are stored as strings, so 113.25 becomes "113.25".
        if (deviceInfo != null) {
            deviceInfo.setLocation(bdLocation.getAddrStr());
            deviceInfo.setLongitude(String.valueOf(bdLocation.getLongitude()));
            deviceInfo.setLatitude(String.valueOf(bdLocation.getLatitude()));
            deviceInfo.setLastRecordTime(System.currentTimeMillis());
            DeviceManagerHolder.deviceManager.postDeviceUpdate(deviceInfo);
        }
    }
}
