/*
 * Keeps a static registry of known devices keyed by MAC, tracks which one is current, and opens
 * SPP or BLE links that each share a per-MAC comm manager. Adapter and device state callbacks
 * inherited from the scan listener update each DeviceInfo's connected flag, release links on
 * disconnect and start a timed status query. Connection outcomes, name changes and current-device
 * changes fan out to the static listener set, where every listener is cast to IndexedCallback and
 * handled according to its index. setCurrentMac only accepts a MAC already in the registry, so
 * addDevice has to run before a device can become current.
 */
package app.device4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import action.ActionCallback;
import app.control.LorvevelSdkManager;
import core.AppState;
import ble.BleConnection;
import callback.ConnectionRequest;
import app.ui.callback.MultiCallback;
import app.callback2.CallbackDispatcher;
import connect.ConnectTask;
import app.dispatch.ActionTask;
import drawable.WindowUtils;
import executor.AppExecutors;
import home.AddDeviceCallback;
import databinding.ControlPanelView;
import app.ai.callback.Logger;
import app.device.control.BleScanner;
import app.device.control.DeviceInfoTask;
import app.device.control.DeviceModelImpl;
import app.device.control.DeviceNameSink;
import app.device.control.IndexedCallback;
import resource.ViewFinder;
import spp.ConnectCallback;
import worker.SaveRecordTask;
import app.device.ui.DeviceSettingsFragment;
import app.device.ui.UiTask;
import util.AppUtils;
import app.viewmodel.ValueDispatchCallback;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.hjq.bar.TitleBar;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import model.DeviceChip;
import product.DeviceField;
import model.ProductModel;

public final class DeviceManager extends BluetoothScanListener {

    /**
     * MAC of the current device; setCurrentMac only assigns it after checking that the MAC is
     * valid and registered, and the current-device lookups below read it.
     */
    public String currentMac;

    /**
     * Posted to directly without a null check by onDeviceStateChanged and postDeviceUpdate, so it
     * must be assigned before either runs.
     */
    public Handler handler;

    public AppDatabase database;

    /**
     * One BLE link per MAC, created on the first connectBle for that MAC and reused afterwards;
     * releaseDevice does not touch this map.
     */
    public final ConcurrentHashMap<String, BleConnection> bleDevices = new ConcurrentHashMap<>();
    public final RcspEventCallback connectionCallback = new RcspEventCallback(0, this);

    /**
     * One SPP link per MAC, created or reused by createSppDevice; connectSpp and setCurrentMac
     * read its connecting and connected flags.
     */
    public final HashMap<String, ConnectCallback> sppDevices = new HashMap<>();

    /**
     * One comm manager per MAC, shared by whichever link type was set up last for that MAC; when
     * an entry exists it is reset rather than replaced.
     */
    public final HashMap<String, DeviceCommManager> commManagers = new HashMap<>();

    /**
     * Static registry of every known device by MAC, so all DeviceManager instances share it;
     * DEVICES and deviceMap refer to this same map object, and addDevice is the method here that
     * inserts into it.
     */
    public static final HashMap<String, DeviceInfo> devices = new HashMap<>();
    public static final HashMap<String, DeviceInfo> DEVICES = devices;
    public static final HashMap<String, DeviceInfo> deviceMap = devices;

    // Listener type: 0 add-device page, 1 device model, 2 scan model, otherwise the device fragment
    public static final HashSet<Listener> listeners = new HashSet<>();

    /**
     * Only STATE_OFF is acted on: every registered device is marked disconnected and listeners get
     * STATE_DISCONNECTED for each one, while other adapter states change nothing.
     */
    @Override
    public final void onAdapterStateChanged(int adapterStatus) {
        if (adapterStatus == BluetoothAdapter.STATE_OFF) {
            for (DeviceInfo deviceInfo : devices.values()) {
                deviceInfo.setConnected(false);
                notifyDeviceConnectionState(deviceInfo, BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    /**
     * Devices that are not registered, or whose stored product id maps to no ProductModel, are
     * ignored. A state other than connected or disconnected skips both branches but is still
     * passed on to the listeners.
     */
    @Override
    public final void onDeviceStateChanged(BluetoothDevice device, int state) {
        final DeviceInfo deviceInfo = devices.get(device.getAddress());
        if (deviceInfo == null) {
            return;
        }
        final ProductModel productModel = getProductByMac(device.getAddress());
        if (productModel == null) {
            return;
        }
        if (state == BluetoothProfile.STATE_CONNECTED) {
            // Only the current device gets the SaveRecordTask, which runs 2 s after the link comes
            // up.
            if (device.getAddress().equals(getCurrentMac())) {
                handler.postDelayed(new SaveRecordTask(this, productModel, device, 28), 2000L);
            }
            deviceInfo.setConnected(true);
            scheduleStatusQuery(device.getAddress());

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // The SPP link and the comm manager are reset before the flag is cleared, so a later
            // connect starts from released objects.
            releaseDevice(device.getAddress());
            deviceInfo.setConnected(false);
            scheduleStatusQuery(device.getAddress());
        }
        notifyDeviceConnectionState(deviceInfo, state);
    }

    /**
     * Only error code 0 is handled, and it is treated like the adapter turning off: every device
     * is marked disconnected and reported as STATE_DISCONNECTED.
     */
    @Override
    public final void onScanFailed(int errorCode) {
        if (errorCode == 0) {
            for (DeviceInfo deviceInfo : devices.values()) {
                deviceInfo.setConnected(false);
                notifyDeviceConnectionState(deviceInfo, BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    public static DeviceInfo getDeviceInfo(String mac) {
        return devices.get(mac);
    }

    public static ArrayList<DeviceInfo> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /**
     * Returns null when the MAC is not registered; otherwise it returns whatever getProductById
     * gives for the stored id, which can also be null.
     */
    public static ProductModel getProductByMac(String mac) {
        return getDeviceInfo(mac) == null ? null : ProductModel.getProductById(getDeviceInfo(mac).getProductId());
    }

    public static void removeDeviceEventListener(Listener listener) {
        if (listener == null) return;
        Logger.debug("DeviceManager", "removeDeviceEventListener remove");
        listeners.remove(listener);
    }

    /**
     * Only index-0 listeners receive the list; every other index is skipped. The parameter hides
     * the static registry field, so the list that is passed in is exactly what gets sent.
     */
    public static void notifyDeviceListChange(ArrayList<DeviceInfo> devices) {
        Logger.info("DeviceManager", "notifyDeviceListChange = " + devices.size());
        for (Listener listener : listeners) {
            final IndexedCallback eventCallback = (IndexedCallback) listener;
            switch (eventCallback.index) {
                case 0: {
                    final MultiCallback callback = (MultiCallback) ((AddDeviceCallback) eventCallback.payload).deviceListCallback;
                    if (callback != null) {
                        callback.updateDeviceList(devices);
                    }
                    continue;
                }
                default:
                    continue;
            }
        }
    }

    /**
     * MACs rejected by isValidMac are dropped silently. put overwrites an existing entry for the
     * same MAC, listeners get a fresh snapshot, and a device already flagged connected also starts
     * a status query.
     */
    public final void addDevice(DeviceInfo deviceInfo) {
        if (!AppUtils.isValidMac(deviceInfo.getMac())) return;
        Logger.info("DeviceManager", "addDevice = " + deviceInfo);
        devices.put(deviceInfo.getMac(), deviceInfo);
        notifyDeviceListChange(getDeviceList());
        if (deviceInfo.isConnected()) {
            scheduleStatusQuery(deviceInfo.getMac());
        }
    }

    /**
     * Index 0 re-reads the full device list; indexes 1 and 2 ignore this event. Any other index,
     * the settings fragment, goes back home only when all three hold: the device is flagged
     * disconnected, the state is STATE_DISCONNECTED, and the MAC is the current one.
     */
    public static void notifyDeviceConnectionState(DeviceInfo deviceInfo, int state) {
        for (Listener listener : listeners) {
            final IndexedCallback eventCallback = (IndexedCallback) listener;
            final Object target = eventCallback.payload;
            switch (eventCallback.index) {
                case 0: {
                    final MultiCallback callback = (MultiCallback) ((AddDeviceCallback) target).deviceListCallback;
                    if (callback != null) {
                        callback.updateDeviceList(DeviceManager.getDeviceList());
                    }
                    continue;
                }
                case 1:
                case 2:
                    continue;
                default:
                    if (!deviceInfo.isConnected() && state == BluetoothProfile.STATE_DISCONNECTED
                            && deviceInfo.getMac().equals(DeviceManagerHolder.deviceManager.getCurrentMac())) {
                        final DeviceSettingsFragment fragment = (DeviceSettingsFragment) target;
                        fragment.returnToHomePage();
                    }
                    continue;
            }
        }
    }

    /**
     * Resolves pending connection attempts and refreshes views from a device's info, with success
     * judged by whether the MAC is bonded rather than by a link state.
     */
    public static void notifyCurrentDeviceInfo(final DeviceInfo deviceInfo) {
        for (final Listener listener : listeners) {
            final IndexedCallback eventCallback = (IndexedCallback) listener;
            final Object target = eventCallback.payload;
            switch (eventCallback.index) {
                case 0: {
                    final AddDeviceCallback callback = (AddDeviceCallback) target;
                    // Only an add-device page with a pending ConnectTask for this exact MAC
                    // reacts; the task is cleared on both outcomes, so each attempt finishes once.
                    if ((ConnectTask) callback.task == null || !deviceInfo.getMac().equals((String) callback.targetMac)) {
                        continue;
                    }
                    if (AppUtils.isBonded(deviceInfo.getMac())) {
                        final DeviceManager manager = DeviceManagerHolder.deviceManager;
                        // The name is updated before setCurrentMac, and both need the MAC to be
                        // registered already, otherwise they return without effect.
                        manager.updateDeviceName(deviceInfo.getMac(), deviceInfo.getDeviceName());
                        manager.setCurrentMac(deviceInfo.getMac());
                        ((ConnectTask) callback.task).jumpToDeviceFragment();
                        callback.task = null;
                        continue;
                    }
                    ((ConnectTask) callback.task).onConnectFailed();
                    callback.task = null;
                    continue;
                }
                case 1: {
                    final DeviceInfo currDevice = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
                    // The device model only hears about the current device; its connected flag
                    // here is the bond state, not a link state.
                    if (currDevice == null || !deviceInfo.getMac().equals(currDevice.getMac())) {
                        continue;
                    }
                    final DeviceModelImpl model = (DeviceModelImpl) target;
                    model.notifyConnectState(AppUtils.isBonded(currDevice.getMac()));
                    continue;
                }
                case 2: {
                    final BleScanner handler = (BleScanner) target;
                    // The scanner keeps one pending request per MAC; no request means this device
                    // was not being connected from the scan page.
                    final ConnectionRequest connectionRequest = (ConnectionRequest) handler.pendingRequests.get(deviceInfo.getMac());
                    if (connectionRequest == null) {
                        continue;
                    }
                    if (AppUtils.isBonded(deviceInfo.getMac())) {
                        DeviceInfo deviceInfo2 = handler.deviceInfos.get(deviceInfo.getMac());
                        if (deviceInfo2 != null) {
                            deviceInfo2.setConnected(true);
                            final DeviceManager manager = DeviceManagerHolder.deviceManager;
                            // The scanner's DeviceInfo is registered with addDevice before
                            // setCurrentMac, because setCurrentMac ignores unregistered MACs. The
                            // request is finished and removed even when the scanner has no
                            // DeviceInfo for the MAC.
                            manager.addDevice(deviceInfo2);
                            manager.postDeviceUpdate(deviceInfo2);
                            manager.updateDeviceName(deviceInfo.getMac(), deviceInfo.getDeviceName());
                            manager.setCurrentMac(deviceInfo.getMac());
                        }
                        connectionRequest.onExit();
                        handler.pendingRequests.remove(deviceInfo.getMac());
                        continue;
                    }
                    // Not bonded counts as a failed connection; the request is removed so a later
                    // attempt can register a new one.
                    connectionRequest.onConnectFail();
                    handler.pendingRequests.remove(deviceInfo.getMac());
                    continue;
                }
                default: {
                    final DeviceSettingsFragment fragment = (DeviceSettingsFragment) target;
                    final ControlPanelView binding = fragment.binding;
                    // The placeholder is swapped for the content panel once device info has
                    // arrived.
                    binding.placeholderView.setVisibility(View.GONE);
                    binding.contentView.setVisibility(View.VISIBLE);
                    // One title icon is chosen for this exact device name and another for every
                    // other name; the comparison calls equals on getDeviceName, so that name must
                    // not be null here.
                    if (deviceInfo.getDeviceName().equals("SANSUI")) {
                        final TitleBar titleBar = binding.titleBar;
                        final Drawable drawable = WindowUtils.getDrawable(titleBar.getContext(), R.mipmap.ic_home_sansui_title);
                        WindowUtils.setDrawableTint(drawable, titleBar.s);
                        WindowUtils.setDrawableSize(titleBar.k, titleBar.l, drawable);
                        WindowUtils.setCompoundDrawable(titleBar.d, drawable, titleBar.p);
                    } else {
                        final TitleBar titleBar = binding.titleBar;
                        final Drawable drawable = WindowUtils.getDrawable(titleBar.getContext(), R.mipmap.ic_home_aihua_title);
                        WindowUtils.setDrawableTint(drawable, titleBar.s);
                        WindowUtils.setDrawableSize(titleBar.k, titleBar.l, drawable);
                        WindowUtils.setCompoundDrawable(titleBar.d, drawable, titleBar.p);
                    }
                    binding.productImage.setImageResource(ViewFinder.getProductImage(deviceInfo.getProductId()));
                    binding.titleText.setText(deviceInfo.getDeviceName());
                    // The same level from AppUtils.getBatteryLevel drives both the bar and the
                    // label, for example 80 gives progress 80 and the text "80%".
                    binding.pbOldBattery.setProgress(AppUtils.getBatteryLevel());
                    binding.tvOldBattery.setText(AppUtils.getBatteryLevel() + "%");
                    // The music button is shown selected whenever the system reports any music
                    // playing, read from the AudioManager service.
                    binding.musicButton.setSelected(((AudioManager) fragment.requireContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive());
                    continue;
                }
            }
        }
    }

    /**
     * Handles SPP link results. A status other than connected or disconnected leaves an add-device
     * task pending, and the scan page delays completion for two product models until the device
     * info has been read.
     */
    public static void notifySppConnection(final ConnectCallback device, final int status) {
        for (final Listener listener : listeners) {
            final IndexedCallback eventCallback = (IndexedCallback) listener;
            final Object target = eventCallback.payload;
            switch (eventCallback.index) {
                case 0: {
                    final AddDeviceCallback callback = (AddDeviceCallback) target;
                    if ((ConnectTask) callback.task == null || !device.getAddress().equals((String) callback.targetMac)) {
                        continue;
                    }
                    // A connected SPP link also copies the link's name into the registry before
                    // the device is made current and the page moves on.
                    if (status == BluetoothProfile.STATE_CONNECTED) {
                        final DeviceManager manager = DeviceManagerHolder.deviceManager;
                        manager.updateDeviceName(device.getAddress(), device.getName());
                        manager.setCurrentMac(device.getAddress());
                        ((ConnectTask) callback.task).jumpToDeviceFragment();
                        callback.task = null;
                        continue;
                    }
                    if (status == BluetoothProfile.STATE_DISCONNECTED) {
                        ((ConnectTask) callback.task).onConnectFailed();
                        callback.task = null;
                    }
                    continue;
                }
                case 1: {
                    final DeviceInfo currDevice = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
                    if (currDevice == null || !device.getAddress().equals(currDevice.getMac())) {
                        continue;
                    }
                    final DeviceModelImpl model = (DeviceModelImpl) target;
                    // The device model receives the SPP status directly: true only for
                    // STATE_CONNECTED.
                    model.notifyConnectState(status == BluetoothProfile.STATE_CONNECTED);
                    continue;
                }
                case 2: {
                    Logger.info("DeviceScanModelImpl", "onSppConnection mac = " + device.getAddress() + " state = " + status);
                    final BleScanner handler = (BleScanner) target;
                    final ConnectionRequest connectionRequest = (ConnectionRequest) handler.pendingRequests.get(device.getAddress());
                    if (connectionRequest == null) {
                        continue;
                    }
                    if (status == BluetoothProfile.STATE_CONNECTED) {
                        final DeviceInfo deviceInfo = handler.deviceInfos.get(device.getAddress());
                        if (deviceInfo == null) {
                            continue;
                        }
                        // Any product id except W105 and W103 finishes at once. For example, a
                        // third model is registered, named, made current and its request removed
                        // in this same pass.
                        if (deviceInfo.getProductId() != ProductModel.W105.getProductId()
                                && deviceInfo.getProductId() != ProductModel.W103.getProductId()) {
                            deviceInfo.setConnected(true);
                            final DeviceManager manager = DeviceManagerHolder.deviceManager;
                            manager.addDevice(deviceInfo);
                            manager.postDeviceUpdate(deviceInfo);
                            manager.updateDeviceName(device.getAddress(), device.getName());
                            Logger.info("DeviceScanModelImpl", "DeviceScanModelImpl的setCurrentMac方法" + device.getAddress());
                            manager.setCurrentMac(device.getAddress());
                            connectionRequest.onExit();
                            handler.pendingRequests.remove(device.getAddress());
                            continue;
                        }
                        final String address = device.getAddress();
                        // For W105 and W103 the pending request is left in place and handed, with
                        // the address, to a DeviceInfoTask that runs on the main thread after 500
                        // ms.
                        AppExecutors.mainThread.postDelayed(new DeviceInfoTask(device, handler, (app.ui.callback.SearchActions) connectionRequest, address), 500L);
                        continue;
                    }
                    connectionRequest.onConnectFail();
                    handler.pendingRequests.remove(device.getAddress());
                    continue;
                }
                default:
                    ((DeviceSettingsFragment) target).requireActivity().runOnUiThread(new UiTask(0, eventCallback));
                    continue;
            }
        }
    }

    /**
     * Handles BLE link results much like the SPP path, but it does not update the device name and
     * has no per-model delay; the settings fragment ignores these events.
     */
    public static void notifyBleConnection(final BluetoothDevice device, final int status) {
        for (final Listener listener : listeners) {
            final IndexedCallback eventCallback = (IndexedCallback) listener;
            final Object target = eventCallback.payload;
            switch (eventCallback.index) {
                case 0: {
                    final AddDeviceCallback callback = (AddDeviceCallback) target;
                    if ((ConnectTask) callback.task == null || !device.getAddress().equals((String) callback.targetMac)) {
                        continue;
                    }
                    if (status == BluetoothProfile.STATE_CONNECTED) {
                        // A connected BLE link only makes the device current; setCurrentMac does
                        // nothing if the MAC is not yet registered.
                        DeviceManagerHolder.deviceManager.setCurrentMac(device.getAddress());
                        ((ConnectTask) callback.task).jumpToDeviceFragment();
                        callback.task = null;
                        continue;
                    }
                    if (status == BluetoothProfile.STATE_DISCONNECTED) {
                        ((ConnectTask) callback.task).onConnectFailed();
                        callback.task = null;
                    }
                    continue;
                }
                case 1: {
                    final DeviceInfo currDevice = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
                    if (currDevice == null) {
                        continue;
                    }
                    if (device.getAddress().equals(currDevice.getMac())) {
                        final DeviceModelImpl model = (DeviceModelImpl) target;
                        model.notifyConnectState(status == BluetoothProfile.STATE_CONNECTED);
                    }
                    // This log line runs for every BLE event seen by a device-model listener,
                    // whether or not the MAC is the current one.
                    com.blankj.utilcode.util.LogUtils.d(new Object[] {"DeviceModelImpl", "onBleConnection", status == BluetoothProfile.STATE_CONNECTED});
                    continue;
                }
                case 2: {
                    Logger.info("DeviceScanModelImpl", "onBleConnection mac = " + device.getAddress() + " state = " + status);
                    final BleScanner handler = (BleScanner) target;
                    final ConnectionRequest connectionRequest = (ConnectionRequest) handler.pendingRequests.get(device.getAddress());
                    if (connectionRequest == null) {
                        continue;
                    }
                    if (status == BluetoothProfile.STATE_CONNECTED) {
                        final DeviceInfo deviceInfo = handler.deviceInfos.get(device.getAddress());
                        if (deviceInfo != null) {
                            deviceInfo.setConnected(true);
                            final DeviceManager manager = DeviceManagerHolder.deviceManager;
                            // addDevice runs before setCurrentMac so the MAC is in the registry
                            // when it is made current.
                            manager.addDevice(deviceInfo);
                            manager.postDeviceUpdate(deviceInfo);
                            manager.setCurrentMac(device.getAddress());
                        }
                        connectionRequest.onExit();
                        handler.pendingRequests.remove(device.getAddress());
                        continue;
                    }
                    connectionRequest.onConnectFail();
                    handler.pendingRequests.remove(device.getAddress());
                    continue;
                }
                default:
                    continue;
            }
        }
    }

    /**
     * Acts only for a registered device that is flagged connected; for other MACs nothing is
     * scheduled.
     */
    public final void scheduleStatusQuery(String mac) {
        final DeviceInfo deviceInfo = getDeviceInfo(mac);
        if (deviceInfo != null && deviceInfo.isConnected()) {
            final LocationManager2 scheduler = SchedulerHolder.scheduler;

            // Each call starts its own LocationUpdater on the shared scheduler, so calls close
            // together give overlapping tasks.
            LocationUpdater task = new LocationUpdater(this, mac);
            scheduler.startLocation(task);

            Handler h = scheduler.handler;
            // stopTask and the ActionTask use the same 5 s delay on the same handler, so they run
            // in the order they were posted: stopTask first.
            h.postDelayed(scheduler.stopTask, 5000L);

            h.postDelayed(new ActionTask(scheduler, 19, task), 5000L);
        }
    }

    /**
     * A null device is ignored. A link that is already connecting is left alone, and a connected
     * link only reports STATE_CONNECTED again to the listeners without reconnecting.
     */
    public final void connectSpp(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        final String mac = device.getAddress();
        Logger.info("DeviceManager", "connectSpp " + mac);
        ConnectCallback connectCallback = sppDevices.get(mac);
        if (connectCallback != null) {
            if (connectCallback.connecting) {
                Logger.info("DeviceManager", "isConnecting");
                return;
            }
            if (connectCallback.connected) {
                notifySppConnection(connectCallback, BluetoothProfile.STATE_CONNECTED);
            } else {
                // An existing but disconnected link is released, along with its comm manager, and
                // then the same object reconnects.
                releaseDevice(mac);
                connectCallback.connect();
            }
        } else {
            // With no SPP link yet, this only resets a comm manager left from an earlier BLE link
            // for the same MAC before a new link is built.
            releaseDevice(mac);
            connectCallback = createSppDevice(mac);
            connectCallback.connect();
        }
    }

    public final void connectBle(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        Logger.info("DeviceManager", "connectBle " + device.getAddress());
        final String address = device.getAddress();
        // createBond only starts bonding in the background; the connection below goes ahead
        // without waiting for it.
        if (!AppUtils.isBonded(address)) {
            device.createBond();
        }
        final String mac = device.getAddress();
        DeviceCommManager commManager;
        // A stored comm manager is reset and reused; a missing entry or a null value is replaced
        // with a new DefaultDeviceCommManager.
        if (commManagers.containsKey(mac)) {
            commManager = commManagers.get(mac);
            if (commManager != null) {
                commManager.reset();
            } else {
                commManager = new DefaultDeviceCommManager();
            }
        } else {
            commManager = new DefaultDeviceCommManager();
        }
        commManagers.put(mac, commManager);
        final DefaultDeviceCommManager commManager2 = (DefaultDeviceCommManager) commManagers.get(device.getAddress());
        BleConnection bleConnection = bleDevices.get(device.getAddress());
        // The link, its CommunicationChannel callback and the comm manager's delegate are wired
        // only the first time for a MAC; later calls reuse that wiring.
        if (bleConnection == null) {
            bleConnection = new BleConnection(device);
            final CommunicationChannel channel = new CommunicationChannel(this, device, commManager2);
            bleConnection.callbacks.add(channel);
            commManager2.setCommDelegate(new CallbackDispatcher(26, bleConnection));
            bleDevices.put(device.getAddress(), bleConnection);
        }

        // An already connected link is only reported again as STATE_CONNECTED; no new GATT
        // connection is made.
        if (bleConnection.connected) {
            notifyBleConnection(device, BluetoothProfile.STATE_CONNECTED);
        } else {
            // Locking on the link makes the checks and the connecting flag atomic, so two calls
            // for the same MAC cannot both reach connectGatt.
            synchronized (bleConnection) {
                if (bleConnection.device == null) {
                    return;
                }
                if (bleConnection.connecting) {
                    Logger.info("BleDevice", "connectGatt fail connecting");
                    return;
                }
                if (bleConnection.discoveringServices) {
                    Logger.info("BleDevice", "connectGatt fail isDiscoveryService");
                    return;
                }
                if (bleConnection.connected) {
                    Logger.info("BleDevice", "connectGatt isConnected");
                    return;
                }
                Logger.info("BleDevice", "connectGatt device = " + bleConnection.device.getAddress());
                // connecting is set before connectGatt so that a call arriving during the attempt
                // stops at the check above.
                bleConnection.connecting = true;
                // autoConnect is false, so this is a direct connection attempt, and TRANSPORT_LE
                // forces the LE transport for devices that also support classic Bluetooth.
                bleConnection.gatt = bleConnection.device.connectGatt(AppState.context, false, bleConnection.gattCallback, BluetoothDevice.TRANSPORT_LE);
            }
        }
    }

    /**
     * Returns null when no MAC is current or no comm manager is stored for it; the cast holds
     * because the connect methods store only DefaultDeviceCommManager instances.
     */
    public final DefaultDeviceCommManager getCurrentCommManager() {
        return (DefaultDeviceCommManager) commManagers.get(getCurrentMac());
    }

    /**
     * Reads the field directly, unlike getCurrentMac, so it writes no log line; it returns null
     * before any device has been made current.
     */
    public final DeviceInfo getCurrentDeviceInfo() {
        return devices.get(currentMac);
    }

    /**
     * Returns null when there is no current device or when its product id maps to no ProductModel.
     */
    public final DeviceChip getDeviceChip() {
        final DeviceInfo deviceInfo = getCurrentDeviceInfo();
        if (deviceInfo == null) return null;
        if (ProductModel.getProductById(deviceInfo.getProductId()) != null) {
            return ProductModel.getProductById(deviceInfo.getProductId()).getDeviceChip();
        }
        return null;
    }

    public final ProductModel getCurrentProduct() {
        return getProductByMac(getCurrentMac());
    }

    /**
     * An invalid or unregistered MAC leaves currentMac unchanged and notifies no one.
     */
    public final void setCurrentMac(String mac) {
        if (AppUtils.isValidMac(mac)) {
            final DeviceInfo deviceInfo = getDeviceInfo(mac);
            if (deviceInfo == null) {
                Logger.info("DeviceManager", "deviceInfo is null");
                return;
            }
            currentMac = mac;
            Logger.debug("DeviceManager", "setCurrentMac = " + mac);
            Logger.info("DeviceManager", "notifyCurrentDeviceChange = " + deviceInfo);
            // Only device-model listeners (index 1) are refreshed; every other index is skipped.
            for (Listener listener : listeners) {
                final IndexedCallback eventCallback = (IndexedCallback) listener;
                switch (eventCallback.index) {
                    case 1: {
                        final DeviceModelImpl model = (DeviceModelImpl) eventCallback.payload;
                        // Re-publish the stored state for the new current device
                        model.updateBattery(model.battery);
                        model.updateEqMode(model.eqMode);
                        model.updateNoiseMode(model.noiseMode);
                        model.updateGameMode(model.gameMode);
                        model.inEarDetect = model.inEarDetect;
                        final String deviceName = deviceInfo.getDeviceName();
                        final DeviceNameSink deviceListener = model.deviceListener;
                        if (deviceListener != null) {
                            ((ValueDispatchCallback) deviceListener).onValue(deviceName);
                        }
                        final DeviceManager manager = DeviceManagerHolder.deviceManager;
                        final ProductModel productModel = manager.getCurrentProduct();
                        if (productModel != null) {
                            // A chip kind not covered by the branches below leaves the state
                            // reported as disconnected.
                            boolean isConnected = false;
                            // Each chip kind is checked through its own stack: the RCSP
                            // controller, the SPP link's flag, the BLE link's flag, or an SDK
                            // connection manager; a MAC with no link in the map counts as
                            // disconnected.
                            if (productModel.getDeviceChip() == DeviceChip.JL) {
                                final BluetoothDevice device = AppUtils.getBluetoothDevice(manager.getCurrentMac());
                                isConnected = model.rcspController.isDeviceConnected(device);
                            } else if (productModel.getDeviceChip() == DeviceChip.BT || productModel.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                                final ConnectCallback connectionSpp = manager.sppDevices.get(manager.getCurrentMac());
                                isConnected = connectionSpp != null && connectionSpp.connected;
                            } else if (productModel.getDeviceChip() == DeviceChip.BT_BLE) {
                                final BleConnection bleDevice = manager.bleDevices.get(manager.getCurrentMac());
                                isConnected = bleDevice != null && bleDevice.connected;
                            } else if (productModel.getDeviceChip() == DeviceChip.LORVEVEL) {
                                final String mac2 = manager.getCurrentMac();
                                isConnected = LorvevelSdkManager.instance.connector.connectionManager.isConnected(mac2);
                            }
                            model.notifyConnectState(isConnected);
                        }
                        continue;
                    }
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Logs on every call, and many paths here call it, including the listener loops.
     */
    public final String getCurrentMac() {
        Logger.info("DeviceManager", "getCurrentMac = " + currentMac);
        return currentMac;
    }

    /**
     * The update is queued on the handler instead of running inline, so it runs later on the
     * handler's thread.
     */
    public final void postDeviceUpdate(DeviceInfo deviceInfo) {
        handler.post(new ActionTask(this, 16, deviceInfo));
    }

    /**
     * Unknown MACs are ignored. Names that are blank or longer than 32 characters are dropped, so
     * a 33-character name leaves the stored name unchanged.
     */
    public final void updateDeviceName(String mac, String name) {
        final DeviceInfo deviceInfo = getDeviceInfo(mac);
        if (deviceInfo == null) return;
        if (!AppUtils.isBlank(name) && name.length() <= 32) {
            deviceInfo.setDeviceName(name);
            postDeviceUpdate(deviceInfo);
            DeviceField field = DeviceField.DEVICE_NAME;
            for (Listener listener : listeners) {
                final IndexedCallback eventCallback = (IndexedCallback) listener;
                final Object target = eventCallback.payload;
                switch (eventCallback.index) {
                    // Add-device pages get the whole list again, and device models get only the
                    // new name when they have a name listener.
                    case 0: {
                        final MultiCallback callback = (MultiCallback) ((AddDeviceCallback) target).deviceListCallback;
                        if (callback != null) {
                            callback.updateDeviceList(DeviceManager.getDeviceList());
                        }
                        continue;
                    }
                    case 1: {
                        final DeviceModelImpl model = (DeviceModelImpl) target;
                        final String deviceName = deviceInfo.getDeviceName();
                        final DeviceNameSink deviceListener = model.deviceListener;
                        if (deviceListener == null) {
                            continue;
                        }
                        ((ValueDispatchCallback) deviceListener).onValue(deviceName);
                        continue;
                    }
                    default:
                        continue;
                }
            }
        }
    }

    public final void stopAdvBroadcast(String mac) {
        // Passes false to controlAdvBroadcast for the device at this MAC; the outcome goes to an
        // ActionCallback built with this manager.
        RCSPController.getInstance().controlAdvBroadcast(AppUtils.getBluetoothDevice(mac), false, new ActionCallback(9, this));
    }

    /**
     * Prepares an SPP link but does not connect it; the caller calls connect. An existing link is
     * released and reused rather than replaced.
     */
    public final ConnectCallback createSppDevice(String mac) {
        ConnectCallback connectionSpp = sppDevices.get(mac);
        if (connectionSpp != null) {
            connectionSpp.release();
        } else {
            connectionSpp = new ConnectCallback(AppUtils.getBluetoothDevice(mac));
        }
        DeviceCommManager commManager;
        if (commManagers.containsKey(mac)) {
            commManager = commManagers.get(mac);
            if (commManager == null) {
                commManager = new DefaultDeviceCommManager();
            } else {
                commManager.reset();
            }
        } else {
            commManager = new DefaultDeviceCommManager();
        }
        // The comm manager is stored before it is wired, so later lookups by MAC find the same
        // object that the link's handlers use.
        commManagers.put(mac, commManager);
        final DefaultDeviceCommManager commManager2 = (DefaultDeviceCommManager) commManagers.get(mac);
        sppDevices.put(mac, connectionSpp);
        // Wiring runs in both directions: the link's state and data handlers feed the comm
        // manager, and the comm manager sends through the link.
        connectionSpp.stateCallback = new ConnectionStateHandler(this, commManager2, connectionSpp, mac);
        connectionSpp.dataDelegate = new DataHandler(commManager2);
        commManager2.setCommDelegate(connectionSpp);
        // Outgoing packets through this comm manager are limited to 255 bytes.
        commManager2.setMaxPacketSize(255);
        return connectionSpp;
    }

    // Device-info types asked right after an SPP link comes up (the same numbers the comm
    // manager's info callbacks are registered under: 9 the 6-byte address, 11 the battery).
    public static final byte INFO_TYPE_MAC = 9;
    public static final byte INFO_TYPE_POWER = 11;

    /**
     * Asks the device for its Bluetooth address; the answer reaches the comm manager's device-info
     * callbacks. A null manager (the link was released meanwhile) asks nothing.
     */
    public final void getDeviceMac(DefaultDeviceCommManager commManager) {
        if (commManager == null) {
            return;
        }
        Logger.info("DeviceManager", "getDeviceMac");
        commManager.sendRequest(new DeviceInfoRequest(INFO_TYPE_MAC));
    }

    /**
     * Asks the device behind an SPP link for its battery levels, through the comm manager kept
     * for its MAC; nothing is asked when that link is no longer connected.
     */
    public final void getDeviceBattery(ConnectCallback device) {
        if (device == null || !device.connected) {
            return;
        }
        final DefaultDeviceCommManager commManager = (DefaultDeviceCommManager) commManagers.get(device.getAddress());
        if (commManager == null) {
            return;
        }
        Logger.info("DeviceManager", "getDeviceBattery " + device.getAddress());
        commManager.sendRequest(new DeviceInfoRequest(INFO_TYPE_POWER));
    }

    /**
     * Neither map entry is removed; the SPP link is released and the comm manager reset so a later
     * connect can reuse both. The BLE link for the MAC is left as it is.
     */
    public final void releaseDevice(String mac) {
        final ConnectCallback device = sppDevices.get(mac);
        final DeviceCommManager commManager = commManagers.get(mac);
        if (device != null) {
            device.release();
        }
        if (commManager != null) {
            commManager.reset();
        }
    }
}
