/*
 * Backs the device settings screen on top of a DeviceModelImpl. Each getter creates its LiveData
 * once and hooks a ValueDispatchCallback into the model, so device reports land in that LiveData.
 * Setters branch on the current product's chip. JL goes through the RCSP controller, BT, BT_BLE
 * and GALVOZO_5656C3 send requests through the current DeviceCommManager, and LORVEVEL goes
 * through its SDK. The current product, MAC and comm manager come from the shared DeviceManager in
 * DeviceManagerHolder. onCleared reverses the model's registrations.
 */
package app.viewmodel;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;
import app.control.SdkBaseControl;
import ble.BleConnection;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.AncModeRequest;
import com.galvozo.devicemanager.cmd.request.LightRequest;
import com.galvozo.devicemanager.cmd.request.SpaceModeRequest;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import control.LedMode;
import control.NoiseMode;
import control.SpatialMode;
import model.DeviceChip;
import model.ProductModel;
import app.ai.callback.Logger;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.RcspEventCallback;
import app.device.control.BatteryListener;
import app.device.control.DeviceModelImpl;
import app.device.control.RcspActionCallback;
import spp.ConnectCallback;
import util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DeviceSettingsViewModel extends ViewModel {
    /**
     * Each of these stays null until something assigns it. ValueDispatchCallback writes to them
     * without a null check, so the matching field must exist before its report arrives.
     */
    public AnyThreadLiveData powerState;
    public AnyThreadLiveData batteryData;
    public AnyThreadLiveData voiceModeData;
    public AnyThreadLiveData ancMode;
    public AnyThreadLiveData eqModeData;
    public AnyThreadLiveData spaceMode;
    public AnyThreadLiveData lightMode;
    public AnyThreadLiveData nameData;

    public final DeviceModelImpl deviceModel = new DeviceModelImpl();

    /**
     * Works out whether the current product is connected and reports it through
     * deviceModel.notifyConnectState. getPowerState installs the listener before calling this.
     * With no current product, or a chip not listed below, nothing is reported.
     */
    public final void refreshConnectStatus() {
        DeviceModelImpl impl = this.deviceModel;
        impl.getClass();
        HashMap map = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        ProductModel product = mgr.getCurrentProduct();
        if (product != null) {
            boolean connected = false;
            if (product.getDeviceChip() == DeviceChip.JL) {
                RCSPController rcsp = impl.rcspController;
                BluetoothDevice device = AppUtils.getDeviceByAddress(mgr.getCurrentMac());
                connected = rcsp.isDeviceConnected(device);
                Logger.log("DeviceModelImpl", "getConnectStatus = " + connected);
                impl.notifyConnectState(connected);
            } else if (product.getDeviceChip() == DeviceChip.BT || product.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                String address = mgr.getCurrentMac();
                ConnectCallback sppCallback = mgr.sppDevices.get(address);
                if (sppCallback != null && sppCallback.connected) {
                    connected = true;
                }
                impl.notifyConnectState(connected);
            } else if (product.getDeviceChip() == DeviceChip.BT_BLE) {
                String address = mgr.getCurrentMac();
                BleConnection bleCallback = mgr.bleDevices.get(address);
                if (bleCallback != null && bleCallback.connected) {
                    connected = true;
                }
                impl.notifyConnectState(connected);
            } else if (product.getDeviceChip() == DeviceChip.LORVEVEL) {
                String currentAddr = mgr.getCurrentMac();
                // The Lorvevel state comes directly from the SDK's connection manager for the
                // current MAC.
                connected = LorvevelSdkManager.instance.connector.connectionManager.isConnected(currentAddr);
                Logger.log("DeviceModelImpl", "getConnectStatus = " + connected);
                impl.notifyConnectState(connected);
            }
        }
    }

    public final AnyThreadLiveData getPowerState() {
        // The listener is installed before refreshConnectStatus runs, so the first status report
        // has a target. Later calls return the same LiveData without refreshing.
        if (this.powerState == null) {
            this.powerState = new AnyThreadLiveData();
            DeviceModelImpl impl = this.deviceModel;
            ValueDispatchCallback cb = new ValueDispatchCallback(this, 0);
            impl.connectStateListener = cb;
            this.refreshConnectStatus();
        }
        return this.powerState;
    }

    public final AnyThreadLiveData getNameData() {
        // Unlike getPowerState, nothing is requested here, so nameData fills only when the model
        // later reports a name.
        if (this.nameData == null) {
            this.nameData = new AnyThreadLiveData();
            DeviceModelImpl impl = this.deviceModel;
            ValueDispatchCallback listener = new ValueDispatchCallback(this, 6);
            impl.deviceListener = listener;
        }
        return this.nameData;
    }

    /**
     * JL devices look up a matching VoiceMode entry, while BT, BT_BLE and GALVOZO_5656C3 devices
     * get the raw mode value. Other chips, including LORVEVEL, get nothing.
     */
    public final void setAncMode(NoiseMode mode) {
        VoiceMode matched = null;
        DeviceModelImpl impl = this.deviceModel;
        impl.getClass();
        HashMap map = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        ProductModel product = mgr.getCurrentProduct();
        if (product != null) {
            if (product.getDeviceChip() == DeviceChip.JL) {
                // The loop does not stop at a hit, so if several entries share the mode value the
                // last one wins. With no match, no command is sent.
                Iterator iter = ((List<VoiceMode>) impl.pendingItems).iterator();
                while (iter.hasNext()) {
                    VoiceMode vm = (VoiceMode) iter.next();
                    if (vm.getMode() == mode.getValue()) {
                        matched = vm;
                    }
                }
                if (matched != null) {
                    RCSPController rcsp = impl.rcspController;
                    RcspActionCallback cb = new RcspActionCallback(impl, 0);
                    rcsp.setCurrentVoiceMode(rcsp.getUsingDevice(), matched, cb);
                }
                return;
            }

            if (product.getDeviceChip() == DeviceChip.BT || product.getDeviceChip() == DeviceChip.BT_BLE || product.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                DeviceCommManager commMgr = mgr.getCurrentCommManager();
                if (commMgr != null) {
                    // The NoiseMode value is narrowed to a byte, so only its low eight bits go
                    // into the request.
                    AncModeRequest req = new AncModeRequest((byte) mode.getValue());
                    commMgr.sendRequest(req);
                }
            }
        }
    }

    /**
     * The noise buttons' mode. The chip vendor's (LORVEVEL) buds take it as their noise filter
     * (ANC1, PassThrough1 or OFF, at full gain, not saved to NV), and the panel then shows the mode
     * they took; every other chip goes through setAncMode.
     */
    public final void setNoiseMode(NoiseMode mode) {
        ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
        if (product == null || product.getDeviceChip() != DeviceChip.LORVEVEL) {
            setAncMode(mode);
            return;
        }
        LorvevelAncSettings settings = new LorvevelAncSettings();
        // Example: ANC maps to ANC1, PASS to PassThrough1, and any other mode to OFF. The filter's
        // ordinal is what is set.
        settings.setFilter((mode == NoiseMode.ANC ? LorvevelAncSettings.UI_ANC_FILTER.ANC1 : mode == NoiseMode.PASS
                ? LorvevelAncSettings.UI_ANC_FILTER.PassThrough1 : LorvevelAncSettings.UI_ANC_FILTER.OFF).ordinal());
        settings.setGain(1.0);
        LorvevelSdkManager.INSTANCE.getDeviceControl().setAncSetting(settings, false, new BatteryListener(deviceModel, 5));
    }

    /**
     * Sends a LightRequest through the current comm manager whatever the chip, and sends nothing
     * when there is none. FLICKER sends 2, QUANTITY sends 1, and any other mode sends 0.
     */
    public final void setLightMode(LedMode mode) {
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        DeviceCommManager commManager = null;
        DeviceModelImpl impl = this.deviceModel;
        impl.getClass();
        HashMap map = DeviceManager.devices;
        commManager = mgr.getCurrentCommManager();
        if (commManager != null) {
            byte lightMode = 0;
            if (mode == LedMode.FLICKER) {
                lightMode = 2;
            } else if (mode == LedMode.QUANTITY) {
                lightMode = 1;
            }
            LightRequest req = new LightRequest(lightMode);
            Logger.log("DeviceModelImpl", "setLightMode" + commManager);
            commManager.sendRequest(req);
        }
    }

    /**
     * NORMAL sends 0 and any other mode sends 1, through the current comm manager. With no comm
     * manager nothing is sent.
     */
    public final void setSpaceMode(SpatialMode mode) {
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        DeviceCommManager commManager = null;
        DeviceModelImpl impl = this.deviceModel;
        impl.getClass();
        HashMap map = DeviceManager.devices;
        commManager = mgr.getCurrentCommManager();
        if (commManager != null) {
            byte spaceMode = 0;
            if (mode != SpatialMode.NORMAL) {
                spaceMode = 1;
            }
            SpaceModeRequest req = new SpaceModeRequest(spaceMode);
            Logger.log("DeviceModelImpl", "setSpaceMode" + commManager);
            commManager.sendRequest(req);
        }
    }

    /**
     * Undoes the registrations made by deviceModel. Lorvevel listeners are removed only when both
     * the connector and the device control exist, and the power listener only when a comm manager
     * is current.
     */
    @Override
    public final void onCleared() {
        DeviceModelImpl impl = this.deviceModel;
        RcspEventCallback cb = impl.rcspCallback;
        RCSPController rcsp = impl.rcspController;
        // This removal runs with no null check, so deviceModel's rcspController must be set.
        rcsp.removeBTRcspEventCallback(cb);
        HashMap map = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        mgr.getClass();
        DeviceManager.removeDeviceEventListener(impl.rcspEventCallback);
        LorvevelSdkManager lorvevel = LorvevelSdkManager.instance;
        LorvevelConnector connector = lorvevel.connector;
        LorvevelDeviceControl control = lorvevel.getDeviceControl();
        if (connector != null && control != null) {
            connector.unregisterConnectionListener2(impl.lorvevelDeviceCallback);
            ((SdkBaseControl) control).unregisterGlobalListener(impl.lorvevelBatteryCallback);
        }
        // The comm manager is looked up again at clear time, so the observer is removed from
        // whichever one is current then.
        DefaultDeviceCommManager commManager = mgr.getCurrentCommManager();
        if (commManager != null) {
            commManager.getDevicePower().removeObserver(impl.observer0);
        }
    }
}
