/*
 * Shows a Baidu map for finding the user's devices. initViewModel attaches observers and a
 * location listener, builds a marker for each stored device that has a position, selects the first
 * such device and adds the markers as map overlays. updateMyLocation reads the view model's latest
 * own position and heading, draws them on the map's location layer and shows the straight-line
 * distance to the selected device. moveMapTo centres and zooms the map. The TextureMapView follows
 * the activity's resume, pause and destroy, and on destroy the view model's map mode is set back
 * to normal.
 */
package com.selviro.shanshui.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a0_2;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.DeviceInfo;
import com.selviro.shanshui.data.DeviceMarker;
import com.selviro.shanshui.ui.base.BaseActivity;

import mode.MapMode;

import databinding.DeviceFindBinding;

import device.DeviceStore;
import device.EqEventListener;
import device.ListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import adapter.ObserverAdapter;

import dialog.ConfirmDialog;
import dialog.PickerHelper;

import binding.ActivityBinding;

import viewmodel.DeviceFindViewModel;

import listener.FindObserver;
import listener.ViewClickListener;
import listener.MarkerClickListener;

import toggle.CheckedChangeListener;

import log.LogUtils;

import core.AppContext;

import tc.r0_2;

/**
 * 设备寻找界面
 */
public class DeviceFindActivity extends BaseActivity<DeviceFindBinding> {

    /**
     * Zero, used as the index of the default device in the marker list and as the selector passed
     * to the first FindObserver and ViewClickListener.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 确认对话框
     */
    public final ConfirmDialog confirmDialog;

    /**
     * Created together with confirmDialog in the constructor, so both exist for the whole life of
     * the activity instance.
     */
    public final PickerHelper pickerHelper;

    /**
     * Assigned in initViewModel; onDestroy and updateMyLocation dereference it, so they depend on
     * that call having happened first.
     */
    public DeviceFindViewModel viewModel;

    public DeviceFindActivity() {
        confirmDialog = new ConfirmDialog();
        pickerHelper = new PickerHelper();
    }

    @Override
    public final ActivityBinding createViewBinding() {
        // Inflated without a parent; the root must be a ConstraintLayout because it is cast to one
        // when the binding is built.
        View view = getLayoutInflater().inflate(R.layout.activity_device_find, null, false);
        // missingId is reassigned just before each lookup, so when any lookup yields null the
        // nesting falls through with missingId naming that view and the exception below reports
        // it; for example, if tv_time is absent, control reaches the throw with missingId equal to
        // R.id.tv_time.
        int missingId = R.id.bmap;
        TextureMapView bmap = (TextureMapView) e_2.k(view, R.id.bmap);
        if (bmap != null) {
            missingId = R.id.cl_control;
            // Several views, such as the control, location and near-find layouts, are only checked
            // for presence; their results are not passed to the binding.
            if ((ConstraintLayout) e_2.k(view, R.id.cl_control) != null) {
                missingId = R.id.cl_location;
                if ((ConstraintLayout) e_2.k(view, R.id.cl_location) != null) {
                    missingId = R.id.cl_near_find;
                    if ((ConstraintLayout) e_2.k(view, R.id.cl_near_find) != null) {
                        missingId = R.id.cl_remote_find;
                        ConstraintLayout clRemoteFind = (ConstraintLayout) e_2.k(view, R.id.cl_remote_find);
                        if (clRemoteFind != null) {
                            missingId = R.id.iv_location;
                            if ((ImageView) e_2.k(view, R.id.iv_location) != null) {
                                missingId = R.id.iv_near_find;
                                if ((ImageView) e_2.k(view, R.id.iv_near_find) != null) {
                                    missingId = R.id.iv_positioning;
                                    ImageView ivPositioning = (ImageView) e_2.k(view, R.id.iv_positioning);
                                    if (ivPositioning != null) {
                                        missingId = R.id.iv_remote_find;
                                        if ((ImageView) e_2.k(view, R.id.iv_remote_find) != null) {
                                            missingId = R.id.sw_near_find;
                                            Switch swNearFind = (Switch) e_2.k(view, R.id.sw_near_find);
                                            if (swNearFind != null) {
                                                missingId = R.id.title_bar;
                                                TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                                                if (titleBar != null) {
                                                    missingId = R.id.tv_distance;
                                                    TextView tvDistance = (TextView) e_2.k(view, R.id.tv_distance);
                                                    if (tvDistance != null) {
                                                        missingId = R.id.tv_location;
                                                        TextView tvLocation = (TextView) e_2.k(view, R.id.tv_location);
                                                        if (tvLocation != null) {
                                                            missingId = R.id.tv_near_find;
                                                            if ((TextView) e_2.k(view, R.id.tv_near_find) != null) {
                                                                missingId = R.id.tv_remote_find;
                                                                if ((TextView) e_2.k(view, R.id.tv_remote_find) != null) {
                                                                    missingId = R.id.tv_time;
                                                                    TextView tvTime = (TextView) e_2.k(view,
                                                                            R.id.tv_time);
                                                                    if (tvTime != null) {
                                                                        missingId = R.id.tv_title_location;
                                                                        TextView tvTitleLocation = (TextView) e_2.k(view,
                                                                                R.id.tv_title_location);
                                                                        if (tvTitleLocation != null) {
                                                                            // Reached only when all seventeen looked-up views
                                                                            // were found; the binding receives the root plus
                                                                            // nine of them.
                                                                            return new DeviceFindBinding((ConstraintLayout) view, bmap,
                                                                                    clRemoteFind, ivPositioning, swNearFind, titleBar,
                                                                                    tvDistance, tvLocation, tvTime, tvTitleLocation);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The location layer is switched off first, while the map is still live, and only then is
        // the map view destroyed.
        binding.bmap.getMap()
                .setMyLocationEnabled(false);
        binding.bmap.onDestroy();

        // 正常模式
        viewModel.setMapMode(MapMode.NORMAL);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Forwards the activity's pause to the map view; onResume and onDestroy do the same for
        // their events.
        binding.bmap.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        binding.bmap.onResume();
    }

    @Override
    public final void initViewModel() {
        // Obtains the view model scoped to this activity; every observer below is registered
        // against fields of this one instance.
        viewModel = (DeviceFindViewModel) new r0_2(this).o(DeviceFindViewModel.class);

        // Each of the four observed fields gets its own FindObserver bound to this activity, told
        // apart by the int: 0 for deviceInfo, 1 for mapTarget, 2 for myLocation and 3 for
        // myDirection.
        viewModel.deviceInfo.e(this, new FindObserver(this, DEFAULT_VALUE));

        // mapTarget, myLocation and myDirection may still be null here, so each is created on
        // demand before an observer is attached; updateMyLocation repeats the same guard.
        if (viewModel.mapTarget == null) {
            viewModel.mapTarget = new a0_2();
        }
        viewModel.locationHelper.listener = new ObserverAdapter(26, viewModel);
        viewModel.mapTarget.e(this, new FindObserver(this, 1));
        if (viewModel.myLocation == null) {
            viewModel.myLocation = new a0_2();
        }
        viewModel.myLocation.e(this, new FindObserver(this, 2));
        if (viewModel.myDirection == null) {
            viewModel.myDirection = new a0_2();
        }
        viewModel.myDirection.e(this, new FindObserver(this, 3));

        // 注册设备定位监听器
        ListenerRegistry.INSTANCE.addListener(viewModel.locationListener);

        // Builds one marker per stored device that is non-null and that DeviceFindViewModel.locate
        // can place; devices without a position are skipped rather than put at a default
        // coordinate.
        List<DeviceMarker> list = new ArrayList<>();
        for (DeviceInfo deviceInfo : DeviceStore.getDevices()) {
            DeviceMarker deviceMarker = null;
            if (deviceInfo != null) {
                DeviceMarker newMarker = new DeviceMarker();
                Pair<Double, Double> pair = DeviceFindViewModel.locate(deviceInfo);
                // A null pair means no usable position, which leaves deviceMarker null so the
                // continue below drops this device.
                if (pair != null) {
                    // 设备名称
                    newMarker.setDeviceName(deviceInfo.getDeviceName());
                    // 设备经纬度
                    newMarker.setLatitude(pair.first);
                    newMarker.setLongitude(pair.second);
                    // 图片资源ID
                    newMarker.setImageResId(deviceInfo.getImageResId());

                    newMarker.setMac(deviceInfo.getMac());
                    deviceMarker = newMarker;
                }
            }
            if (deviceMarker == null) {
                continue;
            }
            list.add(deviceMarker);
        }
        // With no locatable device, nothing is selected and no overlays are added, but the
        // observers and the location listener registered above stay in place.
        if (list.isEmpty()) {
            return;
        }

        // 默认第一个
        String mac = list.get(DEFAULT_VALUE)
                .getMac();
        // The first marker's MAC is looked up again in DeviceStore to get the full DeviceInfo; if
        // that lookup returns null the selection is left unset, but the markers are still drawn.
        DeviceInfo firstDevice = DeviceStore.getDevice(mac);
        if (firstDevice != null) {
            viewModel.deviceInfo.i(firstDevice);
        }

        // 自定义图片覆盖物
        List<OverlayOptions> options = new ArrayList<>();
        for (DeviceMarker deviceMarker : list) {
            // Each marker gets its own freshly inflated view, so the device image set on it
            // belongs to that device alone.
            View view = getLayoutInflater().inflate(R.layout.view_map_marker, null, false);
            ImageView imageView = (ImageView) e_2.k(view, R.id.iv_device_image);
            // Both image views in the marker layout are required; a layout lacking either throws
            // the same kind of exception as createViewBinding.
            if (imageView == null) {
                String resourceName = view.getResources().getResourceName(R.id.iv_device_image);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            if ((ImageView) e_2.k(view, R.id.iv_map_marker) == null) {
                String resourceName = view.getResources().getResourceName(R.id.iv_map_marker);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            View markerView = (ConstraintLayout) view;
            imageView.setImageResource(deviceMarker.getImageResId());

            // 将视图转换为位图
            Bitmap bitmap;
            if (markerView == null) {
                bitmap = null;
            } else {
                // The view's caching flags are saved here and restored after the bitmap is taken,
                // so forcing the cache on does not change the view's own settings.
                boolean drawingCacheEnabled = markerView.isDrawingCacheEnabled();
                boolean willNotCacheDrawing = markerView.willNotCacheDrawing();
                markerView.setDrawingCacheEnabled(true);
                markerView.setWillNotCacheDrawing(false);
                Bitmap drawingCache = markerView.getDrawingCache();
                // A view that has never been measured or laid out has no size to cache, so an
                // empty or recycled cache leads to the measure-and-layout path below.
                if (drawingCache != null && !drawingCache.isRecycled()) {
                    bitmap = Bitmap.createBitmap(drawingCache);
                } else {
                    // Both specs are size 0 with mode 0 (UNSPECIFIED), which lets the view take
                    // the size its content asks for; layout then places it at the origin with that
                    // measured size before the cache is rebuilt.
                    markerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0));
                    markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                    markerView.buildDrawingCache();
                    Bitmap rebuiltCache = markerView.getDrawingCache();
                    if (rebuiltCache != null && !rebuiltCache.isRecycled()) {
                        bitmap = Bitmap.createBitmap(rebuiltCache);
                    } else {
                        // Last resort when no cache is available: draw straight into a bitmap of
                        // the measured size. ARGB_8888 keeps the alpha channel.
                        bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888);
                        markerView.draw(new Canvas(bitmap));
                    }
                }
                // Restored in the reverse order of how they were changed, which returns the view
                // to its original caching state.
                markerView.setWillNotCacheDrawing(willNotCacheDrawing);
                markerView.setDrawingCacheEnabled(drawingCacheEnabled);
            }
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);

            Bundle bundle = new Bundle();
            // The MAC is attached as the marker's extra info under the key "mac". Besides its
            // position and icon, it is the only per-device data the marker carries.
            bundle.putString("mac", deviceMarker.getMac());

            OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(deviceMarker.getLatitude(), deviceMarker.getLongitude())) // 经纬度（锚点）
                    .clickable(true) // 可点击
                    .extraInfo(bundle) // 附加数据
                    .icon(icon); // 图标

            options.add(overlayOptions);
        }

        // Marker
        binding.bmap.getMap()
                .addOverlays(options);
    }

    @Override
    public final void initListener() {
        // The title bar, the near-find switch and the two click targets each get a listener
        // holding this activity plus an int; positioning and remote find share ViewClickListener
        // and are told apart by 0 and 1.
        binding.titleBar.a(new EqEventListener(3, this));

        binding.swNearFind.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        // 设备定位
        binding.ivPositioning.setOnClickListener(new ViewClickListener(this, DEFAULT_VALUE));
        binding.clRemoteFind.setOnClickListener(new ViewClickListener(this, 1));

        // 点击地图按钮 -> 指定Marker标志物点击事件监听
        binding.bmap.getMap()
                .setOnMarkerClickListener(new MarkerClickListener(this));
    }

    @Override
    public final void initView() {
        // 隐藏缩放控件
        binding.bmap.showZoomControls(false);

        // 地图定位图层初始化
        MyLocationConfiguration locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, // 定位模式
                true, // 方向
                null); // 自定义定位图标
        // Only the layer's appearance is configured here; updateMyLocation enables the layer once
        // an own position is known.
        binding.bmap.getMap()
                .setMyLocationConfiguration(locationConfig);
    }

    /**
     * Reads the latest own position and heading from the view model, feeds them to the map's
     * location layer, and refreshes the distance text for the selected device.
     */
    public final void updateMyLocation() {
        if (viewModel.myLocation == null) {
            viewModel.myLocation = new a0_2();
        }
        Pair<Double, Double> myLocation = (Pair<Double, Double>) viewModel.myLocation.d();

        // Without an own position nothing is drawn and the distance text keeps its previous value.
        if (myLocation == null) {
            return;
        }
        if (viewModel.myDirection == null) {
            viewModel.myDirection = new a0_2();
        }
        // A missing heading falls back to 0 degrees, so the location layer still gets a direction
        // value.
        float myDirection = viewModel.myDirection.d() == null ? (float) 0.0 : (Float) viewModel.myDirection.d();
        LogUtils.d(tag, "myLocation = " + myLocation);

        MyLocationData data = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(myDirection)
                .latitude(myLocation.first)
                .longitude(myLocation.second)
                .build();

        // The layer is enabled on every update, not just the first; onDestroy turns it off again.
        binding.bmap.getMap()
                .setMyLocationEnabled(true);
        binding.bmap.getMap()
                .setMyLocationData(data);

        // With no selected device, or one that locate cannot place, the method stops after drawing
        // the own position and leaves the distance text unchanged.
        Pair<Double, Double> target = DeviceFindViewModel.locate((DeviceInfo) viewModel.deviceInfo.d());
        if (target == null) {
            return;
        }

        // DistanceUtil gives the straight-line distance in metres between the two points, and
        // formatDistance turns it into display text.
        double distance = DistanceUtil.getDistance(new LatLng(myLocation.first, myLocation.second), new LatLng(target.first, target.second));
        binding.tvDistance.setText(formatDistance(distance));
    }

    /**
     * Rounds to whole metres, then picks a unit: 0 or less gives "0" plus the metre suffix, under
     * 1000 gives metres, and 1000 or more gives whole kilometres by integer division. For example,
     * 999.6 rounds to 1000 and shows as 1 km, and 2499.6 rounds to 2500 and shows as 2 km because
     * the remainder is dropped.
     */
    private static String formatDistance(double distanceInMeters) {
        long distance = Math.round(distanceInMeters);

        if (distance <= 0) {
            return "0" + AppContext.application
                    .getString(R.string.distance_m);

        } else if (distance < 1000) {
            return distance + AppContext.application
                    .getString(R.string.distance_m);
        } else {
            return distance / 1000 + AppContext.application
                    .getString(R.string.distance_km);
        }

    }

    /**
     * 设置地图中心点
     * <p>
     * 设置视角 移动到指定位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public final void moveMapTo(double latitude, double longitude) {
        // Only the exact point (0, 0) is ignored as no position; a zero on just one axis still
        // moves the map.
        if (latitude == 0 && longitude == 0) {
            return;
        }
        LatLng location = new LatLng(latitude, longitude);
        // Animates to the target at a fixed zoom of 18 rather than jumping there.
        MapStatus.Builder builder = new MapStatus.Builder().target(location)
                .zoom(18.0f);
        binding.bmap.getMap()
                .animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
