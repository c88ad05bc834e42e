// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served): locates
// with the phone's own location providers (satellite when the option opens GNSS and accuracy is
// wanted, else network), converts each fix to the option's coordinate type (wgs84, gcj02 or
// bd09ll), adds the address through the platform geocoder when asked, and reports it to the
// registered listeners every scan span (once when the span is under a second).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static volatile boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(convert(location));
            if (option.scanSpan < 1000) {
                stop();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** The SDK runs only after the user agreed to the privacy policy. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy policy not agreed: call setAgreePrivacy(true) first");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only one platform provider is used, GPS or network, whereas the Baidu SDK locates
        // through its own network service and in Device_Sensors mode uses GPS alone; here
        // Device_Sensors without openGnss takes the network provider.
        String provider = option.openGnss && option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (manager == null || !manager.isProviderEnabled(provider)) {
            diagnose(BDLocation.TypeCriteriaException, 1, "location provider " + provider + " is off");
            return;
        }
        try {
            manager.requestLocationUpdates(provider, Math.max(1000, option.scanSpan), 0f, platformListener, Looper.getMainLooper());
            started = true;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(convert(last));
            }
        } catch (SecurityException e) {
            diagnose(BDLocation.TypeCriteriaException, 4, "no location permission");
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private void diagnose(int locType, int code, String message) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onLocDiagnosticMessage(locType, code, message);
        }
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation convert(Location fix) {
        double lat = fix.getLatitude();
        double lng = fix.getLongitude();
        String coor = option.coorType == null ? "gcj02" : option.coorType.toLowerCase(Locale.ROOT);
        if (!coor.equals("wgs84") && !outOfChina(lat, lng)) {
            double[] gcj = wgsToGcj(lat, lng);
            lat = gcj[0];
            lng = gcj[1];
            if (coor.equals("bd09ll")) {
                double x = lng, y = lat;
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
                lng = z * Math.cos(theta) + 0.0065;
                lat = z * Math.sin(theta) + 0.006;
            }
        }
        String address = null;
        // The address comes from the platform Geocoder, so it stays null where none is installed
        // or the lookup fails, unlike the Baidu SDK, which resolves addresses through its own
        // service.
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no address: the fix is still reported
            }
        }
        // Only types 61 and 161 come out here; the Baidu SDK also reports others, such as 66 for
        // offline fixes.
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, lat, lng, fix.getAccuracy(), coor, address);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** WGS-84 to the GCJ-02 grid used in China (the published approximation). */
    private static double[] wgsToGcj(double lat, double lng) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }
}
