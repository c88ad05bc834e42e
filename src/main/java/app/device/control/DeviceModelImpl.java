/*
 * Holds the last known state of the connected device and pushes changes to listeners registered by
 * the UI. Battery requests are routed by the current product's chip: JL reads cached RCSP
 * advertising info, the BT, BT_BLE and GALVOZO_5656C3 chips send a device-info request through the
 * comm manager, and LORVEVEL goes through the SDK's listener chain. Every notify method stores or
 * forwards a value and casts the listener to ValueDispatchCallback. Each listener setter stores
 * its listener first and then, if a comm manager exists, posts a DeviceModeRunnable with its own
 * code to the main thread.
 */
package app.device.control;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import app.control.LorvevelConnector;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.RcspEventCallback;
import app.viewmodel.ValueDispatchCallback;

import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.galvozo.devicemanager.models.DevicePower;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.selviro.sanshui.data.BatteryInfo;

import control.SoundMode;
import app.ai.callback.Logger;
import model.BatteryType;
import model.DeviceChip;
import model.ProductModel;
import text.StringUtils;

import java.util.List;

public final class DeviceModelImpl {

    public final RCSPController rcspController = RCSPController.getInstance();
    public final BatteryInfo batteryInfo = new BatteryInfo();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public DeviceNameSink workModeListener;
    public DeviceNameSink modeListener;

    public int state = 0;
    public String deviceMac;

    /**
     * Added to the RCSP controller's event callbacks in the constructor.
     */
    public final RcspEventCallback rcspCallback = new RcspEventCallback(2, this);

    /**
     * Registered with the Lorvevel connector in the constructor, and only if that connector
     * already exists then.
     */
    public final TaggedPayload lorvevelDeviceCallback = new TaggedPayload(2, this);
    /**
     * Registered as a global listener on the Lorvevel device control every time requestBattery
     * takes the LORVEVEL branch.
     */
    public final BatteryListener lorvevelBatteryCallback = new BatteryListener(this, 2);

    /**
     * All field initializers, including rcspEventCallback declared further down, run before this
     * body, so nothing registered here is null. The Lorvevel listener is registered only if its
     * connection manager exists at construction time.
     */
    public DeviceModelImpl() {
        rcspController.addBTRcspEventCallback(rcspCallback);
        DeviceManager.listeners.add(rcspEventCallback);
        LorvevelConnector connectionManager = LorvevelSdkManager.INSTANCE.connector;
        if (connectionManager != null) {
            connectionManager.registerConnectionListener2(lorvevelDeviceCallback);
        }
    }

    /**
     * A null DevicePower is only logged. Otherwise each side or case missing from the report
     * becomes level 0 and not charging. For example, left at 80 and charging with no right report
     * yields left 80 and charging, right 0, case 0, which replaces the stored battery.
     */
    public static void updateFromDevicePower(DeviceModelImpl model, DevicePower devicePower) {
        Logger.log("DeviceModelImpl", "DevicePower " + devicePower);
        if (devicePower != null) {
            BatteryInfo batteryInfo = new BatteryInfo();
            if (devicePower.getLeftSidePower() != null) {
                batteryInfo.setLeftBattery(devicePower.getLeftSidePower().getPowerLevel());
                batteryInfo.setLeftCharging(devicePower.getLeftSidePower().isCharging());
            } else {
                batteryInfo.setLeftBattery(0);
                batteryInfo.setLeftCharging(false);
            }
            if (devicePower.getRightSidePower() != null) {
                batteryInfo.setRightBattery(devicePower.getRightSidePower().getPowerLevel());
                batteryInfo.setRightCharging(devicePower.getRightSidePower().isCharging());
            } else {
                batteryInfo.setRightBattery(0);
                batteryInfo.setRightCharging(false);
            }
            if (devicePower.getCasePower() != null) {
                batteryInfo.setCaseBattery(devicePower.getCasePower().getPowerLevel());
                batteryInfo.setCaseCharging(devicePower.getCasePower().isCharging());
            } else {
                batteryInfo.setCaseBattery(0);
                batteryInfo.setCaseCharging(false);
            }
            model.notifyBatteryInfo(batteryInfo);
        }
    }


    /**
     * A null mode is ignored. Otherwise the byte is stored in gameMode even when no listener is
     * set. 0 maps to NORMAL and any other value, such as 1 or -1, maps to GAME.
     */
    public final void notifyWorkMode(Byte mode) {
        if (mode == null)return;
        gameMode = mode;
        com.blankj.utilcode.util.LogUtils.d("receive_customData","WORK",mode);
        SoundMode soundMode = mode == 0 ? SoundMode.NORMAL : SoundMode.GAME;
        DeviceNameSink listener = workModeListener;
        if(listener!=null) ((ValueDispatchCallback) listener).onValue(soundMode);
    }


    /**
     * Declared after the constructor yet initialized before its body runs; the constructor adds it
     * to DeviceManager's static listener list.
     */
    public final IndexedCallback rcspEventCallback = new IndexedCallback(1, this);

    /**
     * Chips not matched by any branch do nothing. Only the JL branch notifies synchronously; the
     * other branches only send requests.
     */
    public final void requestBattery() {
        DeviceManager deviceManager = DeviceManagerHolder.INSTANCE;
        ProductModel product = deviceManager.getCurrentProduct();
        if (product == null) {
            Logger.log("DeviceModelImpl", "getBattery = null");
            return;
        }
        if (product.getDeviceChip() == DeviceChip.JL) {
            BluetoothDevice bluetoothDevice = RCSPController.getInstance().getUsingDevice();
            ADVInfoResponse advInfoResponse = rcspController.getADVInfo(bluetoothDevice);
            // No cached advertising info for the device in use means no notification at all.
            if (advInfoResponse == null) return;
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.setLeftBattery(advInfoResponse.getLeftDeviceQuantity());
            batteryInfo.setRightBattery(advInfoResponse.getRightDeviceQuantity());
            batteryInfo.setCaseBattery(advInfoResponse.getChargingBinQuantity());
            // The product is read again from the manager for the single-battery check.
            ProductModel currentProduct = deviceManager.getCurrentProduct();
            // Single-battery products report their level in the left slot
            if (currentProduct != null && currentProduct.getBatteryType() == BatteryType.SINGLE) {
                batteryInfo.setCaseBattery(advInfoResponse.getLeftDeviceQuantity());
            }
            notifyBatteryInfo(batteryInfo);

        } else if (product.getDeviceChip() == DeviceChip.BT
                || product.getDeviceChip() == DeviceChip.BT_BLE || product.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            DeviceCommManager deviceComm = deviceManager.getCurrentCommManager();
            Logger.log("DeviceModelImpl", "getDeviceInfo");

            if (deviceComm == null) return;
            // No callback is passed here, so the power reply is not handled in this method.
            deviceComm.sendRequest(DeviceInfoRequest.simpleInfoRequest()
                    .requireDevicePower());
        } else if (product.getDeviceChip() == DeviceChip.LORVEVEL) {
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            Logger.log("DeviceModelImpl", "getLorvevelBattery");
            LorvevelDeviceControl deviceControl = sdkManager.getDeviceControl();
            if (deviceControl != null) {
                ((LorvevelDeviceControlImpl) deviceControl).registerGlobalListener(lorvevelBatteryCallback);
                // A fresh one-shot BatteryListener with code 3 is made per request, apart from the
                // global listener registered just above.
                deviceControl.getBatteryInfo(new BatteryListener(this, 3));
            }

        }
    }

    /**
     * On success with a message, the master, slave and box levels are converted by
     * StringUtils.toBatteryLevel and handed to a DeviceInfoListener together with a device-info
     * request, so this method does not notify battery listeners itself. On timeout it asks for the
     * TWS connection status instead. Other codes are only logged.
     */
    public static void onLorvevelBatteryResult(DeviceModelImpl model, LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
        Logger.log("DeviceModelImpl", "getBattery code = " + lorvevelStatusCode);
        if (lorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS && lorvevelBaseMsg != null) {
            // Assumes the content of a successful battery message is a LorvevelBatteryInfo.
            LorvevelBatteryInfo lorvevelBatteryInfo = (LorvevelBatteryInfo) lorvevelBaseMsg.getMsgContent();
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.setLeftBattery(StringUtils.toBatteryLevel(lorvevelBatteryInfo.getMasterLevel()));
            batteryInfo.setRightBattery(StringUtils.toBatteryLevel(lorvevelBatteryInfo.getSlaveLevel()));
            batteryInfo.setCaseBattery(StringUtils.toBatteryLevel(lorvevelBatteryInfo.getBoxLevel()));
            Logger.log("DeviceModelImpl", "getBattery = " + batteryInfo);
            Logger.log("DeviceModelImpl", "getLorvevelDeviceInfo");
            LorvevelDeviceControl deviceControl = LorvevelSdkManager.INSTANCE.getDeviceControl();
            deviceControl.getDeviceInfo(new DeviceInfoListener(model, 0, batteryInfo));
        }
        if (lorvevelStatusCode == LorvevelStatusCode.STATUS_TIMEOUT) {
            LorvevelSdkManager.INSTANCE.getDeviceControl().getTwsConnectStatus(model.twsConnectStatusListener);
        }
    }

    /**
     * The shared listener used when a battery read times out.
     */
    public final BatteryListener twsConnectStatusListener = new BatteryListener(this, 4);





    public final DeviceStateObserver observer0 = new DeviceStateObserver(this, 0);
    public final DeviceStateObserver observer1 = new DeviceStateObserver(this, 1);
    /**
     * Receives noise-mode bytes from updateNoiseMode.
     */
    public final DeviceStateObserver observer2 = new DeviceStateObserver(this, 2);
    /**
     * Receives EQ-mode bytes from updateEqMode.
     */
    public final DeviceStateObserver observer3 = new DeviceStateObserver(this, 3);

    /**
     * Every listener slot that this class notifies is cast to ValueDispatchCallback when used, so
     * only that type works in these slots.
     */
    public DeviceNameSink batteryListener;
    public DeviceNameSink spaceModeListener;
    public DeviceNameSink connectStateListener;
    public DeviceNameSink deviceListener;
    public DeviceNameSink extraListener;
    public DeviceNameSink ancListener;
    public List pendingItems;
    /**
     * The last state the device reported (battery, work/game mode byte, spatial "noise" mode byte,
     * light mode byte, in-ear detection); DeviceManager publishes it again when the current device
     * changes.
     */
    public BatteryInfo battery;
    public Byte gameMode;
    public Byte noiseMode;
    public Byte eqMode;
    public boolean inEarDetect;

    /**
     * Drops null, so a missing report never clears the stored battery; notifyBatteryInfo itself
     * stores whatever it is given.
     */
    public final void updateBattery(BatteryInfo info) {
        if (info != null) {
            notifyBatteryInfo(info);
        }
    }

    public final void updateGameMode(Byte mode) {
        notifyWorkMode(mode);
    }

    /**
     * Null is ignored; a non-null byte goes to observer2.
     */
    public final void updateNoiseMode(Byte mode) {
        if (mode != null) {
            observer2.onChanged(mode);
        }
    }

    public final void updateEqMode(Byte mode) {
        if (mode != null) {
            observer3.onChanged(mode);
        }
    }

    /**
     * The listener is stored even when there is no comm manager, so later notifyWorkMode calls
     * still reach it; only the posted refresh with code 0 is skipped.
     */
    public final void setWorkModeListener(DeviceNameSink deviceListener) {
        workModeListener = deviceListener;
        DefaultDeviceCommManager deviceComm = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
        if (deviceComm == null) return;
        Logger.log("DeviceModelImpl", "setWorkModeListener" + deviceComm);
        mainHandler.post(new DeviceModeRunnable(this, deviceComm, 0));
    }

    /**
     * Same pattern as the other setters, using code 1.
     */
    public final void setAncListener(DeviceNameSink listener) {
        ancListener = listener;
        DefaultDeviceCommManager deviceComm = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
        if (deviceComm == null) return;
        Logger.log("DeviceModelImpl", "setSpaceModeListener" + deviceComm);
        mainHandler.post(new DeviceModeRunnable(this, deviceComm, 1));
    }

    /**
     * Same pattern as the other setters, using code 3.
     */
    public final void setSpaceModeListener(DeviceNameSink spaceModeListener) {
        this.spaceModeListener = spaceModeListener;
        DefaultDeviceCommManager deviceComm = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
        if (deviceComm == null) return;
        Logger.log("DeviceModelImpl", "setSpaceModeListener" + deviceComm);
        mainHandler.post(new DeviceModeRunnable(this, deviceComm, 3));
    }









    public final void notifyBatteryInfo(BatteryInfo batteryInfo) {
        Logger.log("DeviceModelImpl", "notifyBatteryInfo = " + batteryInfo);
        // Stored before the listener check, so the value is kept when no listener is set.
        battery = batteryInfo;
        DeviceNameSink listener = batteryListener;
        if (listener == null) return;
        ((ValueDispatchCallback) listener).onValue(batteryInfo);
    }

    /**
     * Posts code 2. Without a comm manager the listener is still kept for later notifyBatteryInfo
     * calls.
     */
    public final void setBatteryListener(DeviceNameSink batteryListener) {
        this.batteryListener = batteryListener;
        DefaultDeviceCommManager deviceComm = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
        if (deviceComm == null) {
            Logger.log("DeviceModelImpl", "setBatteryListener failed");
            return;
        }
        mainHandler.post(new DeviceModeRunnable(this, deviceComm, 2));
    }




    /**
     * Not cached: a state reported while no listener is set is lost.
     */
    public final void notifyConnectState(boolean connected) {
        if (connectStateListener == null) return;
        Logger.log("DeviceModelImpl", "notifyConnectState " + connected);
        ((ValueDispatchCallback) connectStateListener).onValue(connected);

    }



    /**
     * Only JL products send anything. For other chips, or with no current product, the bytes are
     * dropped silently.
     */
    public final void sendCustomCommand(byte[] data) {
        ProductModel product = DeviceManagerHolder.INSTANCE.getCurrentProduct();
        if (product == null) return;
        if (product.getDeviceChip() == DeviceChip.JL) {
            CommandBase command = CommandBuilder.buildCustomCmd(data);
            rcspController.sendRcspCommand(rcspController.getUsingDevice(), command, new RcspActionCallback(this, 1));
        }
    }


}
