/*
 * Builds the device search screen: it inflates the layout, binds the device list to an
 * EqPresetAdapter, and starts a Bluetooth LE scan through the SearchViewModel's scan holder.
 * initData clears the holder, gives it a new ObserverAdapter callback and registers it in the
 * static BluetoothManager listener set, so it gets the BLE_SCAN_START event. It then starts the
 * scan, observes the view model's scanResults with a SearchResultListener, and applies the product
 * filter read from the intent. initListener reads the adapter created in initView, so initView
 * must run first.
 */
package com.selviro.shanshui.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.activity.d_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import adapter.EqPresetAdapter;

import binding.SearchBinding;

import dialog.DeviceScanner;

import event.BleEvent;

import helper.DeviceScanCallbackHolder;

import java.util.HashSet;

import listener.SearchResultListener;

import manager.BluetoothEventListener;
import manager.BluetoothManager;

import observer.ObserverAdapter;

import tc.r0_2;

import logging.LogUtils;

import viewbinding.ActivityBinding;

import viewmodel.SearchViewModel;

/**
 * Description: 查询
 */
public class SearchActivity extends BaseActivity<SearchBinding> {
    /**
     * Assigned in initData and read back there when the product filter is set, so it is null until
     * initData has run.
     */
    public SearchViewModel searchViewModel;
    /**
     * Used when the intent has no "filter_pid" extra; the value goes unchanged into the scan
     * holder's filterPid.
     */
    private static final int DEFAULT_FILTER_PID = 0;

    /**
     * Created in initView; initListener sets its itemListener, which throws NullPointerException
     * if initView has not run yet.
     */
    public EqPresetAdapter deviceAdapter;
    public final DeviceScanner deviceScanner = new DeviceScanner();

    /**
     * Only the root, layoutAdd and rvScanDeviceList go into the SearchBinding. iv_scan_device,
     * layout_search and tv_search_hint are only checked for presence.
     */
    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_search, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.iv_scan_device;
        if ((LottieAnimationView) e_2.k(view, R.id.iv_scan_device) != null) {
            missingId = R.id.layout_add;
            ShapeLinearLayout layoutAdd = (ShapeLinearLayout) e_2.k(view, R.id.layout_add);
            if (layoutAdd != null) {
                missingId = R.id.layout_search;
                if ((ConstraintLayout) e_2.k(view, R.id.layout_search) != null) {
                    missingId = R.id.rv_scan_device_list;
                    RecyclerView rvScanDeviceList = (RecyclerView) e_2.k(view, R.id.rv_scan_device_list);
                    if (rvScanDeviceList != null) {
                        missingId = R.id.tv_search_hint;
                        if ((TextView) e_2.k(view, R.id.tv_search_hint) != null) {
                            return new SearchBinding((ConstraintLayout) view, layoutAdd, rvScanDeviceList);
                        }
                    }
                }
            }
        }
        // missingId holds the last ID tried before the chain stopped. For example, if
        // layout_search returns null, missingId is R.id.layout_search and the message names that
        // resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        int filterProductId = getIntent().getIntExtra("filter_pid", DEFAULT_FILTER_PID);

        SearchViewModel viewModel = (SearchViewModel) new r0_2(this).o(SearchViewModel.class);
        searchViewModel = viewModel;
        // A new a0_2 is created only when the model has none, so an existing instance is kept when
        // initData runs again on the same model.
        if (viewModel.scanResults == null) {
            viewModel.scanResults = new a0_2();
        }
        ObserverAdapter scanCallback = new ObserverAdapter(29, viewModel);
        DeviceScanCallbackHolder scanHolder = viewModel.scanHolder;
        // Devices from an earlier scan are cleared before the new callback is attached, so old
        // results are not reported through it.
        scanHolder.devices.clear();
        scanHolder.callback = scanCallback;
        BluetoothManager bluetoothManager = scanHolder.bluetoothManager;
        // listeners is static and shared by every BluetoothManager. Because it is a HashSet,
        // adding the same holder again on a later initData leaves a single entry.
        HashSet listeners = BluetoothManager.listeners;
        listeners.add(scanHolder);
        // The adapter is fetched once and cached. On a device without Bluetooth it stays null and
        // the whole scan block is skipped, but observation and filtering below still run.
        if (bluetoothManager.adapter == null) {
            bluetoothManager.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothAdapter adapter = bluetoothManager.adapter;
        if (adapter != null) {
            // getBluetoothLeScanner returns null while Bluetooth is off; in that case no scan
            // starts and no event is sent.
            if (bluetoothManager.scanner == null) {
                bluetoothManager.scanner = adapter.getBluetoothLeScanner();
            }
            if (bluetoothManager.scanner != null) {
                // When the manager is already scanning, this call stops that scan instead of
                // starting a second one.
                if (!bluetoothManager.scanning) {
                    LogUtils.log("BluetoothManager", "scanLeDevice...");
                    // Scan runs for at most 20 seconds
                    bluetoothManager.handler.postDelayed(new d_2(25, bluetoothManager), 20000L);
                    // scanning is set before startScan and before the event loop, so listeners
                    // handling BLE_SCAN_START already see the flag as true.
                    bluetoothManager.scanning = true;
                    bluetoothManager.scanner.startScan(bluetoothManager.scanCallback);
                    BleEvent event = BleEvent.BLE_SCAN_START;
                    for (BluetoothEventListener listener : (HashSet<BluetoothEventListener>) listeners) {
                        listener.onEvent(event);
                    }
                } else {
                    bluetoothManager.stopScan();
                }
            }
        }
        viewModel.scanResults.e(this, new SearchResultListener(this));
        DeviceScanCallbackHolder holder = searchViewModel.scanHolder;
        // The filter is set after the scan has started, and applyFilter is then run on the holder
        // with that product ID.
        holder.filterPid = filterProductId;
        holder.applyFilter();
    }

    @Override
    public final void initListener() {
        binding.layoutAdd.setOnClickListener(new s_2(6, this));
        deviceAdapter.itemListener = new SearchResultListener(this);
    }

    @Override
    public final void initView() {
        deviceAdapter = new EqPresetAdapter(0);
        binding.rvScanDeviceList.setLayoutManager(new LinearLayoutManager(1));
        binding.rvScanDeviceList.setAdapter(deviceAdapter);
        // The list is told that adapter changes never change its own size, so item updates do not
        // trigger a layout of the RecyclerView itself.
        binding.rvScanDeviceList.setHasFixedSize(true);
    }
}
