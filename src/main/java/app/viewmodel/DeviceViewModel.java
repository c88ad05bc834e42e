/*
 * Exposes three lazily created live-data holders for key settings, each tied to one listener slot
 * on a single KeySettingModel. The first call to a getter creates its holder and installs a
 * DeviceInfoCallback as settingsListener, gestureListener or btListener; later calls return the
 * same holder without touching the model. The notifications getter also registers key payload
 * handlers on the model's communication manager, so if the current device or manager is missing on
 * that first call, the registration is skipped for good. The JL, Lorvevel and BT getters simply
 * return the first three holders.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.device.control.KeySettingModel;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.payloadhandler.KeyPayloadHandler;
import com.galvozo.devicemanager.cmd.payloadhandler.TlvResponsePayloadHandler;

import model.DeviceChip;
import model.ProductModel;

public final class DeviceViewModel extends ViewModel {
    /**
     * One model per view model; all three listeners are installed on this same instance.
     */
    public final KeySettingModel deviceHelper = new KeySettingModel();
    public AnyThreadLiveData deviceInfo;
    public AnyThreadLiveData connectionState;
    public AnyThreadLiveData notifications;

    public final AnyThreadLiveData getDeviceInfo() {
        if (this.deviceInfo == null) {
            this.deviceInfo = new AnyThreadLiveData();
            KeySettingModel deviceHelper = this.deviceHelper;
            // Each getter builds its DeviceInfoCallback with a different second argument: 0 here,
            // 1 for the connection state, 2 for notifications.
            DeviceInfoCallback deviceInfoCallback = new DeviceInfoCallback(this, 0);

            deviceHelper.settingsListener = deviceInfoCallback;
        }
        return this.deviceInfo;
    }

    public final AnyThreadLiveData getConnectionState() {
        if (this.connectionState == null) {
            this.connectionState = new AnyThreadLiveData();
            KeySettingModel deviceHelper = this.deviceHelper;
            DeviceInfoCallback deviceInfoCallback = new DeviceInfoCallback(this, 1);

            deviceHelper.gestureListener = deviceInfoCallback;
        }
        return this.connectionState;
    }

    public final AnyThreadLiveData getNotifications() {
        if (this.notifications == null) {
            this.notifications = new AnyThreadLiveData();
            KeySettingModel deviceHelper = this.deviceHelper;
            DeviceInfoCallback deviceInfoCallback = new DeviceInfoCallback(this, 2);

            deviceHelper.btListener = deviceInfoCallback;
            ProductModel productModel = deviceHelper.currentDevice;
            // Key payload handlers are only registered for these chips
            if (productModel != null && (productModel.getDeviceChip() == DeviceChip.BT || deviceHelper.currentDevice.getDeviceChip() == DeviceChip.BT_BLE || deviceHelper.currentDevice.getDeviceChip() == DeviceChip.GALVOZO_5656C3)) {
                DeviceCommManager deviceCommManager = deviceHelper.commManager;
                // Without a comm manager the holder still exists but no handlers are registered,
                // and a later call does not retry because the holder is no longer null.
                if (deviceCommManager != null) {
                    // Command byte 34 gets a TLV response handler, and command byte 5 gets
                    // KeyPayloadHandler for both device-info and notification traffic, each with a
                    // callback object built around deviceHelper.
                    deviceCommManager.registerResponseCallable((byte) 34, TlvResponsePayloadHandler.class);
                    deviceCommManager.registerDeviceInfoCallback((byte) 5, KeyPayloadHandler.class, new com.galvozo.devicemanager.f_2(2, deviceHelper));
                    deviceCommManager.registerNotificationCallback((byte) 5, KeyPayloadHandler.class, new com.galvozo.devicemanager.MapCallbackForwarder(1, deviceHelper));
                }
            }
        }
        return this.notifications;
    }

    /** The JL key-setting UI info (the deviceInfo holder). */
    public final AnyThreadLiveData getJlUiInfo() {
        return getDeviceInfo();
    }

    /** The Lorvevel key-setting UI info (the connectionState holder). */
    public final AnyThreadLiveData getLorvevelUiInfo() {
        return getConnectionState();
    }

    /** The classic BT key-setting UI info (the notifications holder). */
    public final AnyThreadLiveData getBtUiInfo() {
        return getNotifications();
    }

    /**
     * Nothing is released here, so the listeners stay installed on deviceHelper.
     */
    @Override
    public final void onCleared() {
    }
}
