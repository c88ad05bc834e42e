/*
 * Scans for nearby Bluetooth devices, lists them, and connects the one the user picks by a path
 * chosen from its chip type. setupContent gets the DeviceSessionViewModel and readies its session:
 * it clears the device map, arms a 5 s timeout, registers the session with the scan and connection
 * listeners, starts a BLE scan if the adapter is on, and observes sessionData. setupWindow creates
 * the list adapter that bindListeners then configures, so setupWindow has to run before
 * bindListeners. connectDevice2 looks up the picked MAC in the session's device map, applies the
 * product filter, stops scanning, and then calls the connector for that chip. The static helpers
 * close the scan loading dialog.
 */
package com.selviro.sanshui.ui.activity;

import ai.adapter.ChatCallbackHolder;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.SearchViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.ConnectionUUID;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.DeviceListItem;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.device4.BluetoothManager2;
import app.device4.BluetoothScanListener;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.ScanResultCallback;
import app.device4.ScanTask;

import core.AppState;

import devices.AirohaApiStrategy;
import model.AppFlags;
import model.DeviceChip;
import model.ProductModel;
import app.model.ScanState;

import app.dialog2.LoadingDialog;
import app.dialog2.OldDeviceDialogFragment;

import app.scanner.EventBus2;

import executor.AppExecutors;


import androidx.lifecycle.viewmodel.MediaHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.ui.callback.MultiCallback;
import app.ui.callback.SearchActions;
import app.ui.callback.SearchClickListener;
import app.ui.callback.SearchListObserver;

import app.ai.callback.Logger;

import q2.a_2;

import app.ai.callback.DispatchCallback;
import app.bluetooth.QtilConnectionRequest;
import app.callback2.TaskCallback;
import app.core.MultiTaskHolder;

import app.device.control.BondRunnable;

import support.BleScanCompat;

import tasks.RequestTask;


import util.AppUtils;

import app.bluetooth.ServiceUuids;

import app.viewmodel.DeviceSessionViewModel;

import views.ViewFinder;

/**
 * 描述: 搜索并连接设备界面
 */
public class SearchActivity extends BaseActivity<SearchViewBinding> {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set in setupContent, and read by connectDevice2 to reach the session.
     */
    public DeviceSessionViewModel viewModel;

    /**
     * 设备列表适配器
     */
    public ChatCallbackHolder adapter;

    /**
     * 扫描加载框
     */
    public final LoadingDialog scanner = new LoadingDialog();

    /**
     * 老版本设备弹框
     */
    public final OldDeviceDialogFragment deviceConnector = new OldDeviceDialogFragment();

    /**
     * 关闭扫描加载框
     */
    public static void dismissScanDialog(SearchActivity activity) {
        // Skipped once the activity is destroyed, so a connect callback that arrives late does not
        // touch a dead screen.
        if (!activity.isDestroyed()) {
            activity.scanner.dismissInternal(false, false);
        }
    }

    /** The same as dismissScanDialog, under the names the connect callbacks use. */
    public static void stopScanSafely(SearchActivity activity) {
        dismissScanDialog(activity);
    }

    /**
     * The same action again, under a third name.
     */
    public static void stopSearching(SearchActivity activity) {
        dismissScanDialog(activity);
    }

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_search, null, false);
        // id follows the view being checked, so the exception names the first missing view.
        int id = R.id.iv_back;
        ImageView backView = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
        if (backView != null) {
            id = R.id.iv_scan_device;
            // The animation view, layout_search, shapeLinearLayout2 and tv_search_hint are only
            // checked for presence; the binding keeps the back button, the add layout and the
            // list.
            if ((LottieAnimationView) ViewFinder.findChildViewById(view, R.id.iv_scan_device) != null) {
                id = R.id.layout_add;
                ShapeLinearLayout addLayout = (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_add);
                if (addLayout != null) {
                    id = R.id.layout_search;
                    if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.layout_search) != null) {
                        id = R.id.rv_scan_device_list;
                        RecyclerView deviceList =
                                (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_scan_device_list);
                        if (deviceList != null) {
                            id = R.id.shapeLinearLayout2;
                            if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.shapeLinearLayout2) != null) {
                                id = R.id.tv_search_hint;
                                if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_search_hint) != null) {
                                    return new SearchViewBinding((ConstraintLayout) view, backView, addLayout, deviceList);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void setupContent() {
        //获取过滤的产品id
        int filterPid = getIntent().getIntExtra("filter_pid", 0);

        //实例化viewModel
        DeviceSessionViewModel model = new MediaHelper(this).getViewModel(DeviceSessionViewModel.class);
        viewModel = model;
        //集合类赋值
        if (model.sessionData == null) {
            model.sessionData = new AnyThreadLiveData();
        }

        //扫描设备
        MultiCallback callback = new MultiCallback(10, model);
        var session = model.session;
        // Cleared so entries from an earlier scan cannot be picked in this one.
        session.deviceMap.clear();
        session.scanCallback = callback;
        var executor = AppExecutors.main;
        Handler mainHandler = executor.handler;
        var timeoutTask = session.timeoutTask;
        // The timeout is removed before it is posted again, so calling setupContent again restarts
        // the 5000 ms window instead of queuing a second timeout.
        mainHandler.removeCallbacks(timeoutTask);
        executor.handler.postDelayed(timeoutTask, 5000L);
        BluetoothManager2 bluetoothManager = session.bluetoothManager;
        HashSet<BluetoothScanListener> listeners = BluetoothManager2.LISTENERS;
        // LISTENERS is a static HashSet, so adding the same session twice leaves only one entry.
        listeners.add(session);
        // The connection results reach the session through the RCSP, device-manager and
        // Lorvevel listeners; the view model removes them when the screen closes.
        RCSPController.getInstance().addBTRcspEventCallback(session.rcspEventCallback);
        DeviceManager.listeners.add(session.deviceListener);
        LorvevelSdkManager.instance.connector.registerConnectionListener2(session.connectionListener);
        session.countDownTimer.start();
        // The adapter is fetched lazily; on hardware without Bluetooth it stays null and no scan
        // starts, although the timeout and countdown already started above.
        if (bluetoothManager.bluetoothAdapter == null) {
            bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothManager.bluetoothAdapter != null) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // The scan runs only when Bluetooth is switched on; if it is off, the list gets no
            // scan results.
            if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                // If a scan is already running, this call stops it instead of starting a new one.
                if (!bluetoothManager.scanning) {
                    Logger.debug("BluetoothManager", "scanLeDevice...");
                    Handler handler = bluetoothManager.handler;
                    ScanTask stopScanTask = bluetoothManager.stopScanTask;
                    handler.removeCallbacks(stopScanTask);
                    // Any pending stop task is removed first, so the scan always ends 20000 ms
                    // after the latest start.
                    handler.postDelayed(stopScanTask, 20000L);
                    // The flags are set before the scan starts, so a second call made during the
                    // scan takes the stop branch above.
                    bluetoothManager.scanning = true;
                    bluetoothManager.stopped = false;
                    EventBus2 eventBus = EventBus2.getInstance();
                    ScanResultCallback scanCallback = bluetoothManager.scanCallback;
                    // The callback is registered with the event bus before the scan is started.
                    eventBus.register(scanCallback);
                    BleScanCompat.startScan(scanCallback);
                    ScanState event = ScanState.BLE_SCAN_START;
                    // Every registered listener is told the scan has started, including the
                    // session added just above.
                    for (BluetoothScanListener listener : listeners) {
                        listener.onScanStateChanged(event);
                    }
                    handler.postDelayed(new ScanTask(bluetoothManager, 1), 2000L);
                } else {
                    bluetoothManager.stopScan();
                }
            }
        }
        //设置回调
        model.sessionData.observe(this, new SearchListObserver(this));
        //刷新集合
        var currentSession = viewModel.session;
        // The filter is set before updateDeviceList, so the first refresh already uses it.
        currentSession.filterPid = filterPid;
        currentSession.updateDeviceList();
    }

    @Override
    public final void bindListeners() {
        //返回点击
        binding.ivBack.setOnClickListener(new SearchClickListener(this, 0));
        //添加点击
        binding.layoutAdd.setOnClickListener(new SearchClickListener(this, 1));
        //设备列表点击
        adapter.payload = new SearchListObserver(this);
    }

    @Override
    public final void setupWindow() {
        //设备扫描列表初始化
        adapter = new ChatCallbackHolder(10);
        //设置主适配器,设置默认布局管理器
        binding.rvScanDeviceList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvScanDeviceList.setAdapter(adapter);
        binding.rvScanDeviceList.setHasFixedSize(true);
        // With no item animator, rows that change are redrawn at once while scan results keep
        // refreshing the list.
        binding.rvScanDeviceList.setItemAnimator(null);
    }

    /**
     * 连接设备
     *
     * @param device 设备
     */
    public final void connectDevice2(DeviceListItem device) {
        DeviceSessionViewModel model = viewModel;
        // A new SearchActions is created for each tap and stored under the device's MAC, so the
        // connection result for that MAC reaches this screen.
        SearchActions actions = new SearchActions(this);
        var session = model.session;
        String mac = device.getMac();
        // A malformed MAC fails at once through onConnectFail, and no scan or timer is touched.
        if (!AppUtils.isValidMac(mac)) {
            actions.onConnectFail();
        } else {
            DeviceInfo info = session.deviceMap.get(mac);
            // An unknown MAC, an unknown product id or a filter mismatch ends the call silently,
            // with no callback and with the scan still running.
            if (info != null) {
                ProductModel product = ProductModel.getProductById(info.getProductId());
                if (product != null) {
                    int filterPid = session.filterPid;
                    // With filterPid 0, any product is accepted; with filterPid 7, only a product
                    // whose id is 7 goes on to connect.
                    if (filterPid == 0 || filterPid == product.getProductId()) {
                        session.connectCallbacks.put(mac, actions);
                        var executor = AppExecutors.main;
                        Handler mainHandler = executor.handler;
                        var timeoutTask = session.timeoutTask;
                        // The scan timeout is cancelled so it cannot fire while a connection is
                        // being made.
                        mainHandler.removeCallbacks(timeoutTask);
                        //停止扫描
                        session.bluetoothManager.stopScan();
                        session.countDownTimer.onFinish();
                        // After this the session no longer gets scan-state events.
                        BluetoothManager2.LISTENERS.remove(session);
                        executor.handler.removeCallbacks(timeoutTask);
                        //按芯片类型连接
                        if (product.getDeviceChip() == DeviceChip.JL) {
                            RCSPController controller = RCSPController.getInstance();
                            BluetoothDevice usingDevice = controller.getUsingDevice();
                            // For JL chips, an RCSP device that is already in use with a different
                            // address is disconnected first; the same address is left connected.
                            if (usingDevice != null && !usingDevice.getAddress().equals(mac)) {
                                controller.disconnectDevice(usingDevice);
                            }
                            HashMap devices = DeviceManager.DEVICES;
                            // The current MAC is recorded before the RCSP connect call.
                            DeviceManagerHolder.INSTANCE.setCurrentMac(mac);
                            RCSPController.getInstance().connectDevice(AppUtils.getRemoteDevice(mac));
                        } else if (product.getDeviceChip() == DeviceChip.BT) {
                            Logger.debug("DeviceScanModelImpl", "mac\u5730\u5740" + mac);
                            HashMap devices = DeviceManager.DEVICES;
                            // The BT and GALVOZO_5656C3 chips both connect over SPP through the
                            // device manager.
                            DeviceManagerHolder.INSTANCE.connectSpp(AppUtils.getRemoteDevice(mac));
                        } else if (product.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                            HashMap devices = DeviceManager.DEVICES;
                            DeviceManagerHolder.INSTANCE.connectSpp(AppUtils.getRemoteDevice(mac));
                        } else if (product.getDeviceChip() == DeviceChip.BT_BLE) {
                            HashMap devices = DeviceManager.DEVICES;
                            // BT_BLE connects over BLE, using the MAC stored in the DeviceInfo.
                            DeviceManagerHolder.INSTANCE.connectBle(AppUtils.getRemoteDevice(info.getMac()));
                        } else if (product.getDeviceChip() == DeviceChip.OLD_DEVICE) {
                            // OLD_DEVICE makes no connection. It copies the list item's name and
                            // the globally selected product id into the stored DeviceInfo and adds
                            // it to the device manager.
                            info.setDeviceName(device.getDeviceName());
                            info.setProductId(AppFlags.selectedProductId);
                            HashMap devices = DeviceManager.DEVICES;
                            DeviceManagerHolder.INSTANCE.addDevice(info);
                        } else if (product.getDeviceChip() == DeviceChip.LORVEVEL) {
                            // The session keeps this device; the connection goes over SPP, and
                            // pairing starts 1000 ms later.
                            session.currentDevice = info;
                            String address = info.getMac();
                            LorvevelConnector connector = LorvevelSdkManager.instance.connector;
                            LorvevelDevice lorvevelDevice = new LorvevelDevice();
                            lorvevelDevice.setApiStrategy(new AirohaApiStrategy());
                            lorvevelDevice.setTargetAddr(address);
                            lorvevelDevice.setPreferredProtocol(ConnectionProtocol.PROTOCOL_SPP);
                            connector.connect2(lorvevelDevice, new ConnectionUUID(ServiceUuids.SPP_UUID));
                            session.handler.postDelayed(new BondRunnable(address, 1), 1000L);
                        } else if (product.getDeviceChip() == DeviceChip.QUALCOMM) {
                            // The QUALCOMM path gets the application context from AppState and
                            // passes it into the request task.
                            Context context = AppState.context;
                            // The QTIL client's core and publication manager are set up on its
                            // first connection.
                            if (android.support.v4.media.m_2.d() == null) {
                                TaskCallback publications = new TaskCallback(0);
                                android.support.v4.media.m_2.init(new DispatchCallback(0, new MultiTaskHolder(publications, null, 0)), publications);
                            }
                            // The request carries the MAC and a MediaHelper built from the
                            // session, the actions and the MAC.
                            QtilConnectionRequest request =
                                    new QtilConnectionRequest(mac, new MediaHelper(session, actions, mac, 15, 0));
                            android.support.v4.media.m_2.c().v(new RequestTask(request, context, 1));
                        }
                    }
                }
            }
        }
    }
}
