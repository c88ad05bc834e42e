/*
 * Home screen fragment that shows known devices in a two-column grid and moves to the device tab
 * when a device connects. initViews creates the adapter, which bindListeners and the mode-0
 * observer later use, so it must run before them. initData obtains the view models that onResume
 * reads. HomeStateObserver instances carry list updates and boolean state values back into the
 * adapter, the title and navigateToDevices. Each resume re-registers the list callback and pushes
 * the current device list at once.
 */
package app.device.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.HomeActivity;

import java.util.HashMap;

import adapter.DeviceListAdapter;
import base.BaseBindingFragment;
import binding.LayoutBinding;
import app.ui.callback.HomeNavigationListener;
import app.ui.callback.HomeTabSelector;
import app.ui.callback.MultiCallback;
import databinding.FragmentDeviceListBinding;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.CommonDialog;
import app.dialog2.LoadingDialog;
import provider.ModelProvider;
import app.ui.listener.DeviceCallbackHandler;
import app.ai.callback.Logger;
import nav.NavigateTask;
import app.core.MultiTaskHolder;
import app.viewmodel.DeviceDisconnectViewModel;
import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.WhiteNoiseViewModel;
import views.ViewFinder;

/**
 * @describe 首页
 **/
public class DeviceListFragment extends BaseBindingFragment<FragmentDeviceListBinding> {

    public static final int DEFAULT_ID = 0;

    public DeviceSettingsViewModel deviceViewModel;

    public DeviceDisconnectViewModel homeViewModel;

    //设备列表
    public DeviceListAdapter adapter;

    public WhiteNoiseViewModel viewModel;

    public final LoadingDialog loadingDialog = new LoadingDialog();

    public final CommonDialog bluetoothDialog = new CommonDialog();

    /**
     * This field is not assigned in this class; when it is null, navigateToDevices skips the flag
     * write and the listener's tab switch.
     */
    public HomeNavigationListener navigator;

    /**
     * id is updated before each lookup, so when a lookup returns null, id names the first missing
     * view, which the exception reports. For example, with iv_map absent the message carries
     * R.id.iv_map's resource name. csl_title, device_hint and iv_map are only checked for
     * presence; the binding keeps the other three.
     */
    @Override
    public final LayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        //1. 加载 fragment_device_list.xml 布局文件
        View rootView = inflater.inflate(R.layout.fragment_device_list, container, false);

        //2. 依次检查布局中的各个控件
        // ConstraintLayout - 顶部标题栏布局 (csl_title)
        int id = R.id.csl_title;
        if ((ConstraintLayout) ViewFinder.findViewById(rootView, R.id.csl_title) != null) {
            // TextView - 设备提示文本 (device_hint)
            id = R.id.device_hint;
            if ((TextView) ViewFinder.findViewById(rootView, R.id.device_hint) != null) {
                // ImageView - 地图图标 (iv_map)
                id = R.id.iv_map;
                if ((ImageView) ViewFinder.findViewById(rootView, R.id.iv_map) != null) {
                    // RecyclerView - 设备列表视图 (rv_device_list)
                    id = R.id.rv_device_list;
                    RecyclerView deviceRecyclerView = (RecyclerView) ViewFinder.findViewById(rootView, R.id.rv_device_list);
                    if (deviceRecyclerView != null) {
                        // ShapeLinearLayout - 地图按钮布局 (sll_map)
                        id = R.id.sll_map;
                        ShapeLinearLayout mapButton = (ShapeLinearLayout) ViewFinder.findViewById(rootView, R.id.sll_map);
                        if (mapButton != null) {
                            // TextView - 页面标题 (tv_title)
                            id = R.id.tv_title;
                            TextView titleText = (TextView) ViewFinder.findViewById(rootView, R.id.tv_title);
                            if (titleText != null) {
                                //3. 创建并返回绑定对象
                                return new FragmentDeviceListBinding((ConstraintLayout) rootView, deviceRecyclerView, mapButton, titleText);
                            }
                        }
                    }
                }
            }
        }

        //4. 缺少控件时抛出异常
        String layoutName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(layoutName));
    }

    /**
     * This reads adapter, so it throws NullPointerException unless initViews has already created
     * it. The adapter's itemObserver uses mode 2, which HomeStateObserver handles like any
     * non-zero mode, as a connection Boolean.
     */
    @Override
    public final void bindListeners() {
        binding.sllMap.setOnClickListener(new com.google.android.material.datepicker.t_2(21, this));

        DeviceListAdapter deviceAdapter = adapter;

        // On confirm this listener opens the system location settings.
        deviceAdapter.locationListener = new LocationSettingsListener(this);

        deviceAdapter.itemObserver = new HomeStateObserver(this, 2);

    }

    /**
     * Two view models are requested with the activity as owner and one with this fragment.
     */
    @Override
    public final void initData() {

        deviceViewModel = new ModelProvider(requireActivity()).get(DeviceSettingsViewModel.class);

        homeViewModel = new ModelProvider(requireActivity()).get(DeviceDisconnectViewModel.class);

        viewModel = new ModelProvider(this).get(WhiteNoiseViewModel.class);

        // deviceData is created on demand so observe never receives a null LiveData. If it already
        // exists, that instance is reused, and LiveData delivers any value it already holds to the
        // new observer.
        if (homeViewModel.deviceData == null) {
            homeViewModel.deviceData = new AnyThreadLiveData<>();
        }

        homeViewModel.deviceData.observe(this, new HomeStateObserver(this, 0));

        // Mode 1 treats each power-state value as a Boolean; true with a current MAC triggers
        // navigateToDevices.
        deviceViewModel.getPowerState().observe(this, new HomeStateObserver(this, 1));
    }

    @Override
    public final void initViews() {

       adapter = new DeviceListAdapter();
        binding.rvDeviceList.setAdapter(adapter);
        //设备列表的布局方式为网格布局
        RecyclerView recyclerView = binding.rvDeviceList;
        this.requireContext();
        //设置为2列的网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // setHasFixedSize tells RecyclerView that adapter changes do not change the list's own
        // size, so it can skip a full relayout on item changes.
        binding.rvDeviceList.setHasFixedSize(true);
    }

    /**
     * 导航到设备页面
     * 1. 记录当前页面为设备页面，并通过导航监听切换首页标签
     * 2. 宿主为 HomeActivity 时切换到 menu_device，出错时记录日志
     */
    public final void navigateToDevices() {

        // The two blocks are independent. With a navigator set and a HomeActivity host, both the
        // tab selector and NavigateTask are posted.
        if (this.navigator != null) {

            // 标记当前页面为设备页面
            MultiTaskHolder.getInstance().writeBoolean("current_device_fragment", true);

            HomeNavigationListener homeNavigationListener = this.navigator;
            int flag = HomeActivity.DEFAULT_FLAG;
            HomeActivity navigatorActivity = homeNavigationListener.activity;
            navigatorActivity.runOnUiThread(new HomeTabSelector(navigatorActivity, 1));
        }

        if (this.getActivity() instanceof HomeActivity) {

            HomeActivity homeActivity = (HomeActivity) this.getActivity();

            // Called on the UI thread, runOnUiThread runs NavigateTask at once, so its exceptions
            // are caught and logged here. From another thread the task is queued, and its failures
            // escape this catch.
            try {
                homeActivity.runOnUiThread(new NavigateTask(R.id.menu_device, 6, homeActivity));
            } catch (Exception e) {
                Logger.error(homeActivity.className, "navigateTo error:" + e.getMessage());
            }
        }
    }

    // 提示打开蓝牙的弹窗
    public final void showBluetoothDialog() {
        CommonDialog commonDialog = bluetoothDialog;
        // The same dialog instance is reused, so returning while it is added keeps a second call
        // from showing it twice.
        if (commonDialog.isAdded()) {
            return;
        }
        commonDialog.iconResId = 0;
        commonDialog.showCancel = true;
        commonDialog.confirmText = getString(R.string.ok);
        commonDialog.cancelText = getString(R.string.cancel);

        commonDialog.title = getString(R.string.please_open_bluetooth);
        commonDialog.message = getString(R.string.open_bluetooth_tip);

        commonDialog.listener = new DeviceCallbackHandler(27, this);
        commonDialog.showDialog(getChildFragmentManager(), DEFAULT_REQUEST);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each resume replaces the connection manager's deviceListCallback with a fresh MultiCallback
     * of kind 8 bound to the disconnect view model. It then feeds the manager's current list
     * through that callback at once.
     */
    @Override
    public final void onResume() {
        super.onResume();

        deviceViewModel.getPowerState();

        DeviceDisconnectViewModel disconnectViewModel = homeViewModel;

        // getClass() throws NullPointerException when homeViewModel is null, so onResume fails
        // here if initData has not run.
        disconnectViewModel.getClass();
        MultiCallback vararg_callback = new MultiCallback(8, disconnectViewModel);

        disconnectViewModel.connectionManager.deviceListCallback = vararg_callback;

        //每次回到页面都会刷新设备列表
        HashMap devices = DeviceManager.devices;
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        deviceManager.getClass();
        vararg_callback.updateDeviceList(DeviceManager.getDeviceList());

    }


}
