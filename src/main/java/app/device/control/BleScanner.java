/*
 * Collects scan results for the device search screen. onDeviceFound filters each advertisement by
 * known product and filterPid, merges it into deviceMap under one address per earbud, and calls
 * publish, which hands a copy of the list to scanCallback. onConnection updates the connected flag
 * of a stored device. scanTask and timeoutTask both stop the Bluetooth scan; timeoutTask also
 * stops the countdown and drops pending connections but keeps the devices found.
 */
package app.device.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.CountDownTimer;

import com.selviro.sanshui.data.BleAdvMsg;
import com.selviro.sanshui.data.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

import app.ai.callback.Logger;
import app.control.ConnectionStatusListener;
import app.device4.BluetoothManager2;
import app.device4.BluetoothManagerHolder;
import app.device4.BluetoothScanListener;
import app.device4.Listener;
import app.device4.RcspEventCallback;
import app.ui.callback.MultiCallback;
import app.ui.listener.VcodeCountDownTimer;
import model.ProductModel;

/**
 * 描述: 一次搜索耳机的会话（扫描结果、正在连接的设备和超时）。
 * 扫描到的设备按地址记在 deviceMap（deviceInfos 是同一张表），每有新设备或变化就把列表交给 scanCallback；
 * countDownTimer（timer 是同一个）搜索期间每 3 秒补上已配对且已连接的耳机；timeoutTask 在等待超时后结束搜索。
 * connectCallbacks（pendingConnections 是同一张表）按地址记连接结果的回调，currentDevice 是正在连接的设备。
 */
public final class BleScanner extends BluetoothScanListener {
    public static final long SCAN_MILLIS = 20000L;

    public final HashMap<String, DeviceInfo> deviceMap = new HashMap<>();
    public final HashMap<String, DeviceInfo> deviceInfos = deviceMap;
    public final HashMap<String, Object> connectCallbacks = new HashMap<>();
    public final HashMap<String, Object> pendingConnections = connectCallbacks;
    /**
     * A third name for connectCallbacks, so a callback stored under any of the three names is
     * visible through the other two.
     */
    public final HashMap<String, Object> pendingRequests = connectCallbacks;
    /** 已发出授权查询、结果未到的设备地址 */
    public final Set<String> pendingDevices = new HashSet<>();
    /** 正在连接的设备地址 */
    public final Set<String> connectingDevices = new HashSet<>();
    public DeviceInfo currentDevice;
    /** 只接受这个产品 id（0 不过滤） */
    public int filterPid;
    public MultiCallback scanCallback;

    public final BluetoothManager2 bluetoothManager = BluetoothManagerHolder.instance;
    public final CountDownTimer countDownTimer = new VcodeCountDownTimer(this, SCAN_MILLIS, 3000L, 7);
    public final CountDownTimer timer = countDownTimer;
    /** 扫描到时间后停止扫描；cancel()（搜索界面关闭时）也停止扫描 */
    public final TimerTask scanTask = new TimerTask() {
        @Override
        public void run() {
            bluetoothManager.stopScan();
        }

        @Override
        public boolean cancel() {
            // Stops the scan before cancelling the task, so closing the screen ends a running scan
            // even when run has not fired yet.
            bluetoothManager.stopScan();
            return super.cancel();
        }
    };
    /** 等待超时：停止扫描，放弃未完成的连接 */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.info("DeviceScanModelImpl", "scan timeout, found " + deviceMap.size());
            bluetoothManager.stopScan();
            countDownTimer.cancel();
            // Only pending connections are dropped; deviceMap is kept. After a timeout that
            // follows three sightings, the log reports 3 and the final publish still shows those
            // three devices.
            connectingDevices.clear();
            publish();
        }
    };
    public final RcspEventCallback rcspEventCallback = new RcspEventCallback(6, this);
    /** 设备管理器的连接事件（类型 2：搜索会话） */
    public final Listener deviceListener = new IndexedCallback(2, this);
    /** 芯片厂 SDK 的连接状态（标签 3：搜索会话） */
    public final ConnectionStatusListener connectionListener = new TaggedPayload(3, this);

    @SuppressLint("MissingPermission")
    @Override
    public void onDeviceFound(BluetoothDevice device, BleAdvMsg msg) {
        if (device == null || msg == null) {
            return;
        }
        ProductModel product = ProductModel.getProductById(msg.getProductId());
        // A product id unknown to ProductModel is dropped. With filterPid 0 any known product
        // passes; with filterPid set, only that product does.
        if (product == null || (filterPid != 0 && filterPid != product.getProductId())) {
            return;
        }
        // The advertised MAC is the key when present, so sightings under changing BLE addresses
        // fold into one entry. bleMac is refreshed on each sighting, and every advertisement
        // publishes even when nothing changed.
        String address = msg.getMac() != null ? msg.getMac() : device.getAddress();
        DeviceInfo info = deviceMap.get(address);
        if (info == null) {
            info = new DeviceInfo();
            info.setMac(address);
            deviceMap.put(address, info);
        }
        info.setBleMac(device.getAddress());
        info.setProductId(product.getProductId());
        info.setImageResId(product.getProductImage());
        String name;
        // getName can throw SecurityException without the Bluetooth permission. A null or empty
        // name falls back to the product's name.
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        info.setDeviceName(name == null || name.isEmpty() ? product.getProductName() : name);
        info.setConnected(msg.isConnected());
        publish();
    }

    /** 连接结果（JL 设备经 RCSP 回调） */
    public void onConnection(BluetoothDevice device, boolean connected) {
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        // The device leaves connectingDevices whether or not it is stored. The flag is updated and
        // published only for an entry kept under this same address.
        connectingDevices.remove(address);
        DeviceInfo info = deviceMap.get(address);
        if (info != null) {
            info.setConnected(connected);
            publish();
        }
    }

    /** 主线程的 Handler，连接后的延时任务在这里排队 */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** 刷新集合：把已记下的设备重新交给界面 */
    public void updateDeviceList() {
        publish();
    }

    /** 把当前结果交给界面 */
    public void publish() {
        if (scanCallback != null) {
            // A fresh ArrayList is passed so the screen never holds the live map's values. Its
            // order follows HashMap iteration, not discovery order.
            scanCallback.updateDeviceList(new ArrayList<>(deviceMap.values()));
        }
    }
}
