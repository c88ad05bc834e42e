/*
 * Wraps the Baidu location client as one shared source of location fixes and device heading for a
 * set of callbacks. startLocation registers a callback and creates and configures the client on
 * first use. It then starts the client together with an orientation sensor helper, and
 * onReceiveLocation passes each usable fix to every registered callback. requestLocation goes
 * through the same start path and adds a delayed stop task. stopLocation halts the client and
 * unregisters the sensor listener, while the handler, listener set, client and helper stay as
 * state shared by all these calls.
 */
package app.device4;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import core.AppState;
import app.callback2.CallbackDispatcher;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import app.ai.callback.Logger;
import sensor.OrientationHelper;
import util.UiRunnable;

public final class LocationManager2 extends BDAbstractLocationListener {
    /**
     * Set semantics drop duplicate callbacks, and copy-on-write lets onReceiveLocation iterate
     * while callbacks are added.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public LocationClient locationClient;
    public OrientationHelper sensorHelper;

    /**
     * Main-looper handler that schedules stopTask. Removing the task before each post keeps at
     * most one stop pending.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final UiRunnable stopTask = new UiRunnable(28, this);

    public final CallbackDispatcher sensorCallback = new CallbackDispatcher(27, this);

    public final void startLocation(LocationCallback callback) {
        // A null callback returns at once, so nothing is created or started.
        if (callback == null) {
            return;
        }
        CopyOnWriteArraySet set = this.listeners;
        if (!set.contains(callback)) {
            set.add(callback);
        }
        Logger.info("LocationManager", "startLocation");
        // The client is built only once. If setup throws, the error is logged, and the code below
        // runs only if locationClient was already assigned.
        if (this.locationClient == null) {
            try {
                LocationClient baiduClient = new LocationClient(AppState.appContext);
                this.locationClient = baiduClient;
                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true);
                option.setNeedNewVersionRgc(true);
                // High accuracy mode with GNSS, bd09ll coordinates, address and device direction
                // data, and a fix every 2000 ms while started.
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setOpenGnss(true);
                option.setCoorType("bd09ll");
                option.setScanSpan(2000);
                option.setNeedDeviceDirect(true);
                baiduClient.setLocOption(option);
                this.locationClient.registerLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("LocationManager", "startLocation exception！");
            }
        }
        LocationClient result = this.locationClient;
        if (result != null) {
            // The helper is created once and kept, with the shared sensorCallback as its listener.
            if (this.sensorHelper == null) {
                OrientationHelper helper = new OrientationHelper(AppState.appContext);
                this.sensorHelper = helper;
                helper.listener = this.sensorCallback;
            }
            result = this.locationClient;
            // Skipped when the client is already running, so repeated calls only add callbacks and
            // do not register the sensor listener a second time.
            if (!result.isStarted()) {
                Logger.info("LocationManager", "start location");
                this.locationClient.start();
                OrientationHelper helper = this.sensorHelper;
                Context context = helper.context;

                SensorManager sensorMgr = (SensorManager) context.getSystemService("sensor");
                helper.sensorManager = sensorMgr;
                if (sensorMgr != null) {
                    // 3 = orientation sensor
                    helper.sensor = sensorMgr.getDefaultSensor(3);
                }
                Sensor sensor = helper.sensor;
                if (sensor != null) {
                    // Rate 2 is SENSOR_DELAY_UI. If the device has no such sensor, sensor is null
                    // and no heading listener is registered.
                    helper.sensorManager.registerListener(helper, sensor, 2);
                }
            }
        }
    }

    /**
     * Registers a callback for the fixes and headings without starting the updates.
     */
    public final void addListener(LocationCallback callback) {
        if (callback != null && !this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    /**
     * Asks for a fresh fix for this callback: updates start (or go on) and, like the status
     * query, stop again 5000 ms later.
     */
    public final void requestLocation(LocationCallback callback) {
        startLocation(callback);
        // Scheduled only when a client exists. Each call pushes the pending stopTask back to 5000
        // ms after the latest call: calls at t=0 and t=3000 leave one task due at t=8000.
        if (this.locationClient != null) {
            this.handler.removeCallbacks(this.stopTask);
            this.handler.postDelayed(this.stopTask, 5000L);
        }
    }

    /**
     * Cancels any pending delayed stop, stops the client and unregisters the helper. Callbacks
     * stay in the set, so a later startLocation delivers to them again.
     */
    public final void stopLocation() {
        Logger.info("LocationManager", "stopLocation");
        if (this.locationClient != null) {
            Handler handler = this.handler;
            handler.removeCallbacks(this.stopTask);
            this.locationClient.stop();
        }
        OrientationHelper helper = this.sensorHelper;
        if (helper != null) {
            helper.sensorManager.unregisterListener(helper);
        }
    }

    @Override
    public final void onConnectHotSpotMessage(String s, int i) {
        super.onConnectHotSpotMessage(s, i);
        Logger.info("LocationManager", "onConnectHotSpotMessage s = " + s + " i =" + i);
    }

    @Override
    public final void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        // Diagnostics are only logged as errors; no callback is told.
        Logger.error("LocationManager", "onLocDiagnostic Message  locType=" + locType + "code=" + diagnosticType + diagnosticMessage);
    }

    @Override
    public final void onReceiveLocString(String locString) {
        super.onReceiveLocString(locString);
        Logger.info("LocationManager", "onReceiveLocString = " + locString);
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        Logger.info("LocationManager", "onReceiveLocation = " + location);
        if (location == null) {
            return;
        }
        // Only GPS, network or offline fixes are passed on
        if (location.getLocType() != 61 && location.getLocType() != 161 && location.getLocType() != 66) {
            return;
        }
        // The iterator works on a snapshot, so a callback added during delivery gets only later
        // fixes.
        Iterator iter = this.listeners.iterator();
        while (iter.hasNext()) {
            ((LocationCallback) iter.next()).onLocationChanged(location);
        }
    }

    @Override
    public final void onReceiveVdrLocation(BDLocation vdrLocation) {
        super.onReceiveVdrLocation(vdrLocation);
        Logger.info("LocationManager", "onReceiveVdrLocation = " + vdrLocation);
    }
}
