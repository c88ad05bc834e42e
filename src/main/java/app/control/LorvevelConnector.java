/*
 * Connects one LorvevelDevice over BLE or SPP through connectionManager and sends numeric
 * connection-status codes to registered listeners. connect2 and disconnect2 each report a status
 * code to the listeners before they start the link work. notifyConnectionStatus routes each code
 * by the listener's tag to firmware-upgrade, device-list, device-model or scanner logic. The
 * device field set by connect2 is read back during dispatch through the LorvevelSdkManager
 * singleton's connector, so the tag-2 branch reacts only when that device matches the device
 * manager's current MAC.
 */
package app.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import host.DeviceConnection;
import app.device.control.LorvevelFirmwareUpgradeModel;
import app.device.control.BleScanner;
import app.device.control.DeviceModelImpl;
import app.device.control.TaggedPayload;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import connection.CommonDialogViews;
import app.lorrodor.HostEventHandler;
import link.BleConnectionLink;
import link.SppConnectionLink;
import app.ai.callback.Logger;
import app.ui.callback.SearchActions;
import util.AppUtils;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.ConnectionUUID;
import com.selviro.sanshui.data.DeviceInfo;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Bridges one LorvevelDevice connection to its status listeners. Every read or write of listeners
 * and device below runs inside synchronized(listeners), so connect, disconnect, dispatch and
 * registration never interleave.
 */
public final class LorvevelConnector {
    /**
     * Passed to connectionManager under the key LorvevelConnector in the map that connect2 builds,
     * for both BLE and SPP links.
     */
    public final HostEventHandler statusLogListener = new HostEventHandler(9, this);
    public final DeviceListener firmwareListener = new DeviceListener(this, 0);
    public final DeviceListener deviceListListener = new DeviceListener(this, 1);
    public final DeviceListener deviceModelListener = new DeviceListener(this, 2);
    public final DeviceListener deviceScanListener = new DeviceListener(this, 3);
    public final androidx.appcompat.widget.u_2 connectionManager;
    /**
     * Raw queue of ConnectionStatusListener objects. Registration checks contains first, so each
     * listener appears at most once, and dispatch casts each entry to TaggedPayload.
     */
    public final ConcurrentLinkedQueue listeners;
    /**
     * Null until the first connect2 call, and while it is null disconnect2 does nothing. It is set
     * before the UUID checks and left in place after disconnect2.
     */
    public LorvevelDevice device;
    public final LorvevelLogger logger;

    public LorvevelConnector(Context context) {
        this.logger = LorvevelLogger.getInstance();
        this.connectionManager = new androidx.appcompat.widget.u_2(context);
        ConnectionProtocol.PROTOCOL_BLE.getValue();
        ConnectionProtocol.PROTOCOL_SPP.getValue();
        this.listeners = new ConcurrentLinkedQueue<>();
    }

    /**
     * Precondition: lorvevelDevice and connectionUUID are non-null. A preferred protocol of
     * PROTOCOL_BLE takes the BLE path, and any other value takes the SPP path.
     */
    public final void connect2(LorvevelDevice lorvevelDevice, ConnectionUUID connectionUUID) {
        LorvevelLogger lorvevelLogger = this.logger;
        lorvevelLogger.d("LorvevelConnector", "function = connect(): " + lorvevelDevice.getTargetAddr());
        synchronized (this.listeners) {
            // Runs before the device swap and the UUID checks, so listeners see 1011 even when a
            // missing UUID later ends the call with no link made. The nested synchronized on
            // listeners is reentrant for this thread.
            notifyConnectionStatus(1011);
            this.device = lorvevelDevice;
            HashMap hashMap = new HashMap();
            hashMap.put("LorvevelConnector", this.statusLogListener);
            DeviceConnection deviceConnection;
            if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                this.logger.d("LorvevelConnector", "state = PROTOCOL_BLE");
                // The service, Tx and Rx UUIDs are checked in that order, and the first null one
                // ends the call after logging. By then device has already been replaced.
                if (connectionUUID.getBleServiceUUID() == null) {
                    this.logger.d("LorvevelConnector", "error = BLE Service UUID is null");
                    return;
                }
                if (connectionUUID.getBleTxUUID() == null) {
                    this.logger.d("LorvevelConnector", "error = BLE Tx UUID is null");
                    return;
                }
                if (connectionUUID.getBleRxUUID() == null) {
                    this.logger.d("LorvevelConnector", "error = BLE Rx UUID is null");
                    return;
                }
                BleConnectionLink bleLink = new BleConnectionLink(this.device.getTargetAddr(), connectionUUID.getBleServiceUUID(), connectionUUID.getBleTxUUID(), connectionUUID.getBleRxUUID());
                deviceConnection = this.connectionManager.d(bleLink, hashMap);
            } else {
                this.logger.d("LorvevelConnector", "state = PROTOCOL_SPP");
                if (connectionUUID.getSppUUID() == null) {
                    this.logger.d("LorvevelConnector", "error = SPP UUID is null");
                    return;
                }
                SppConnectionLink sppLink = new SppConnectionLink(this.device.getTargetAddr(), connectionUUID.getSppUUID());
                deviceConnection = this.connectionManager.d(sppLink, hashMap);
            }
            // Reached only when every UUID the chosen protocol needs was present, and applied to
            // whichever connection that branch returned.
            deviceConnection.autoReconnect = false;
        }
    }

    public final void disconnect2() {
        LorvevelLogger lorvevelLogger = this.logger;
        lorvevelLogger.d("LorvevelConnector", "function = disconnect()");
        synchronized (this.listeners) {
            if (this.device == null) {
                this.logger.d("LorvevelConnector", "state = mLorvevelDevice is null");
                return;
            }
            // Listeners get 1021 before the disconnect is issued for the stored device's address.
            // device itself is kept, so a second call repeats both steps.
            notifyConnectionStatus(1021);
            this.connectionManager.f(this.device.getTargetAddr());

        }
    }

    /**
     * Each listener is handled by its TaggedPayload tag: 0 is firmware upgrade, 1 is device list
     * and 2 is device model, and any other tag falls to the scanner branch in default. Codes a
     * branch does not test are only logged.
     */
    public final void notifyConnectionStatus(int i) {
        this.logger.d("LorvevelConnector", "function = notifyConnectionStatus: " + i);
        synchronized (this.listeners) {
            for (ConnectionStatusListener listener : (ConcurrentLinkedQueue<ConnectionStatusListener>) this.listeners) {
                TaggedPayload taggedPayload = (TaggedPayload) listener;
                int tag = taggedPayload.tag;
                Object payload = taggedPayload.payload;
                switch (tag) {
                    case 0:
                        Logger.log("FirmwareUpgradeModelLorvevelImpl", "lorvevel onStatusChanged = " + i);
                        // Only 1012 matters here, and the transfer starts only for a model flagged
                        // autoRebooting. For example, 1012 with autoRebooting true calls
                        // startFirmwareTransfer, while 1022 does nothing.
                        if (i != 1012) {
                            break;
                        }
                        LorvevelFirmwareUpgradeModel lorvevelFirmwareUpgradeModel = (LorvevelFirmwareUpgradeModel) payload;
                        if (lorvevelFirmwareUpgradeModel.autoRebooting) {
                            lorvevelFirmwareUpgradeModel.startFirmwareTransfer();
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        Logger.log("DeviceListModelImpl", "lorvevel onStatusChanged = " + i);
                        CommonDialogViews commonDialogViews = (CommonDialogViews) payload;
                        DeviceInfo deviceInfo = commonDialogViews.deviceInfo;
                        if (deviceInfo == null) {
                            break;
                        } else {
                            BluetoothDevice bluetoothDevice = AppUtils.getBluetoothDevice(deviceInfo.getMac());
                            // On 1012 the current MAC is updated even when no BluetoothDevice is
                            // found for it, but the connected and refresh calls need a non-null
                            // device. On 1022 only the disconnect handling runs, and other codes
                            // are ignored.
                            if (i == 1012) {
                                DeviceManagerHolder.deviceManager.setCurrentMac(commonDialogViews.deviceInfo.getMac());
                                if (bluetoothDevice != null) {
                                    commonDialogViews.handleConnected(bluetoothDevice);
                                    commonDialogViews.refreshDevice(bluetoothDevice);
                                    break;
                                } else {
                                    break;
                                }
                            } else if (i != 1022 || bluetoothDevice == null) {
                                break;
                            } else {
                                CommonDialogViews.handleDisconnected(commonDialogViews, bluetoothDevice);
                                commonDialogViews.refreshDevice(bluetoothDevice);
                                break;
                            }
                        }
                    case 2:
                        Logger.log("DeviceModelImpl", "lorvevel onStatusChanged = " + i);
                        LorvevelDevice lorvevelDevice = LorvevelSdkManager.INSTANCE.connector.device;
                        // Reads the device of the singleton's connector, not this instance's, and
                        // acts only when its address equals the current MAC. A status for a device
                        // that is not current leaves the model untouched.
                        if (lorvevelDevice == null || !lorvevelDevice.getTargetAddr().equals(DeviceManagerHolder.deviceManager.getCurrentMac())) {
                            break;
                        } else if (i != 1012) {
                            if (i != 1022) {
                                break;
                            } else {
                                ((DeviceModelImpl) payload).notifyConnectState(false);
                                break;
                            }
                        } else {
                            ((DeviceModelImpl) payload).notifyConnectState(true);
                            break;
                        }
                    default:
                        Logger.log("DeviceScanModelImpl", "lorvevel onStatusChanged = " + i);
                        BleScanner BleScanner = (BleScanner) payload;
                        DeviceInfo deviceInfo2 = BleScanner.currentDevice;
                        // Needs a current scan target with a MAC. Codes 1001, 1011 and 1021, or a
                        // missing pending SearchActions entry for that MAC, leave the pending
                        // state as it is.
                        if (deviceInfo2 == null || deviceInfo2.getMac() == null) {
                            break;
                        } else {
                            HashMap hashMap = BleScanner.pendingConnections;
                            SearchActions connectionListener = (SearchActions) hashMap.get(BleScanner.currentDevice.getMac());
                            if (connectionListener != null && i != 1001 && i != 1021 && i != 1011) {
                                // Every code besides the ignored ones and 1012 counts as failure;
                                // for example, 1022 calls onConnectFail. On 1012 the scanned
                                // DeviceInfo, if present, is marked connected and registered with
                                // the device manager before onExit runs. Both outcomes end by
                                // dropping the pending entry and clearing currentDevice.
                                if (i != 1012) {
                                    connectionListener.onConnectFail();
                                    hashMap.remove(BleScanner.currentDevice.getMac());
                                    BleScanner.currentDevice = null;
                                    break;
                                } else {
                                    DeviceInfo deviceInfo3 = BleScanner.deviceInfos.get(BleScanner.currentDevice.getMac());
                                    if (deviceInfo3 != null) {
                                        deviceInfo3.setConnected(true);
                                        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
                                        deviceManager.addDevice(deviceInfo3);
                                        deviceManager.postDeviceUpdate(deviceInfo3);
                                        deviceManager.updateDeviceName(BleScanner.currentDevice.getMac(), BleScanner.currentDevice.getDeviceName());
                                        deviceManager.setCurrentMac(BleScanner.currentDevice.getMac());
                                        deviceManager.stopAdvBroadcast(BleScanner.currentDevice.getMac());
                                    }
                                    connectionListener.onExit();
                                    hashMap.remove(BleScanner.currentDevice.getMac());
                                    BleScanner.currentDevice = null;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                }
            }

        }
    }

    /**
     * Without the contains check the queue could hold the listener twice, and dispatch would then
     * call it twice for each code.
     */
    public final void registerConnectionListener2(ConnectionStatusListener listener) {
        LorvevelLogger lorvevelLogger = this.logger;
        lorvevelLogger.d("LorvevelConnector", "function = registerConnectionListener()");
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Removing an absent listener is a no-op. remove drops at most one occurrence, and
     * registerConnectionListener2 keeps entries unique.
     */
    public final void unregisterConnectionListener2(ConnectionStatusListener listener) {
        LorvevelLogger lorvevelLogger = this.logger;
        lorvevelLogger.d("LorvevelConnector", "function = unregisterConnectionListener()");
        synchronized (this.listeners) {
            if (this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }
        }
    }
}
