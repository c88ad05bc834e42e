/*
 * Shows the user's devices on a Baidu map and the distance from the user's own position to the
 * selected device. setupContent turns each device with a parseable location into a clickable
 * marker and hands the first one to findState. It also subscribes observers to the view model's
 * find, device, location and direction LiveData, and to the power state of a second view model.
 * updateLocationAndDistance reads the latest own location and direction, draws the own-location
 * mark and fills the distance text, and moveMapTo recentres the map. The map view's lifecycle
 * follows the activity's through onResume, onPause and onDestroy.
 */
package com.selviro.sanshui.ui.activity;

import app.ai.callback.Logger;

import app.device5.TaggedHolder;
import app.ui.callback.DeviceFindClickListener;
import app.ui.callback.DeviceFindObserver;
import app.ui.callback.DeviceMarkerClickListener;
import app.ui.callback.MultiCallback;
import app.ui.listener.DeviceCallbackHandler;
import app.viewmodel.DeviceFindViewModel;
import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.WhiteNoiseViewModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;

import core.AppState;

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
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.DeviceMarker;
import com.selviro.sanshui.ui.base.BaseActivity;

import control.CallState;

import java.util.ArrayList;
import java.util.List;

import toggle.NearFindSwitchListener;

import databinding.DeviceFindBinding;

import androidx.viewbinding.ViewBinding;

import app.device4.DeviceManager;
import app.device4.SchedulerHolder;

import views.ViewFinder;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.dialog2.CommonDialog;
import app.dialog2.MapChooseDialog;

public class DeviceFindActivity extends BaseActivity<DeviceFindBinding> {

    /**
     * Map type used when the starting intent carries no "map_type" extra.
     */
    public static final int DEFAULT_MAP_TYPE = 0;

    public final CommonDialog messageDialog = new CommonDialog();
    public final MapChooseDialog markerDialog = new MapChooseDialog();

    public DeviceFindViewModel deviceFindViewModel;
    /**
     * Created only at the end of setupContent, after the marker overlays, so it is still null
     * whenever that method returned early.
     */
    public DeviceSettingsViewModel nearFindViewModel;
    public WhiteNoiseViewModel locationViewModel;

    /**
     * Read from the "map_type" intent extra in setupContent, falling back to DEFAULT_MAP_TYPE.
     */
    public int mapType;

    @Override
    public final ViewBinding inflateBinding() {
        // Inflated without a parent; the root must be a ConstraintLayout because it is cast to one
        // when the binding is built.
        View view = getLayoutInflater().inflate(R.layout.activity_device_find, null, false);
        // missingId always holds the ID being checked, so the first failed lookup falls through to
        // the throw below and the message names exactly that view; for example, with bmap present
        // and cl_control absent, the message ends with cl_control's full resource name.
        int missingId = R.id.bmap;
        TextureMapView bmap = (TextureMapView) ViewFinder.findChildViewById(view, R.id.bmap);
        if (bmap != null) {
            missingId = R.id.cl_control;
            // cl_control, cl_location, cl_near_find, iv_location, iv_near_find, iv_remote_find,
            // tv_near_find and tv_remote_find are only checked for presence and are not kept in
            // the binding, but the layout must still contain them or inflation fails.
            if (ViewFinder.findChildViewById(view, R.id.cl_control) != null) {
                missingId = R.id.cl_location;
                if (ViewFinder.findChildViewById(view, R.id.cl_location) != null) {
                    missingId = R.id.cl_near_find;
                    if (ViewFinder.findChildViewById(view, R.id.cl_near_find) != null) {
                        missingId = R.id.cl_remote_find;
                        ConstraintLayout clRemoteFind = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_remote_find);
                        if (clRemoteFind != null) {
                            missingId = R.id.iv_location;
                            if (ViewFinder.findChildViewById(view, R.id.iv_location) != null) {
                                missingId = R.id.iv_near_find;
                                if (ViewFinder.findChildViewById(view, R.id.iv_near_find) != null) {
                                    missingId = R.id.iv_positioning;
                                    ImageView ivPositioning = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_positioning);
                                    if (ivPositioning != null) {
                                        missingId = R.id.iv_remote_find;
                                        if (ViewFinder.findChildViewById(view, R.id.iv_remote_find) != null) {
                                            missingId = R.id.sw_near_find;
                                            Switch swNearFind = (Switch) ViewFinder.findChildViewById(view, R.id.sw_near_find);
                                            if (swNearFind != null) {
                                                missingId = R.id.title_bar;
                                                TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                                                if (titleBar != null) {
                                                    missingId = R.id.tv_distance;
                                                    TextView tvDistance = (TextView) ViewFinder.findChildViewById(view, R.id.tv_distance);
                                                    if (tvDistance != null) {
                                                        missingId = R.id.tv_location;
                                                        TextView tvLocation = (TextView) ViewFinder.findChildViewById(view, R.id.tv_location);
                                                        if (tvLocation != null) {
                                                            missingId = R.id.tv_near_find;
                                                            if (ViewFinder.findChildViewById(view, R.id.tv_near_find) != null) {
                                                                missingId = R.id.tv_remote_find;
                                                                if (ViewFinder.findChildViewById(view, R.id.tv_remote_find) != null) {
                                                                    missingId = R.id.tv_time;
                                                                    TextView tvTime = (TextView) ViewFinder.findChildViewById(view, R.id.tv_time);
                                                                    if (tvTime != null) {
                                                                        missingId = R.id.tv_title_location;
                                                                        TextView tvTitleLocation = (TextView) ViewFinder.findChildViewById(view, R.id.tv_title_location);
                                                                        if (tvTitleLocation != null) {
                                                                            return new DeviceFindBinding((ConstraintLayout) view, bmap,
                                                                                    clRemoteFind, ivPositioning, swNearFind, titleBar, tvDistance,
                                                                                    tvLocation, tvTime, tvTitleLocation);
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
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The own-location layer is switched off while the map still exists, before the map view
        // itself is destroyed.
        binding.bmap.getMap().setMyLocationEnabled(false);
        binding.bmap.onDestroy();
        // deviceFindViewModel is assigned at the start of setupContent, before its early return,
        // so it is set here whenever setupContent has run; ringing is put back to CallState.NORMAL
        // as the screen closes.
        deviceFindViewModel.toggleRinging(CallState.NORMAL);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The map view receives the activity's pause and resume calls so that it follows the
        // screen's lifecycle.
        binding.bmap.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        binding.bmap.onResume();
        // 没有可显示的设备时不会创建该 ViewModel
        if (nearFindViewModel != null) {
            nearFindViewModel.refreshConnectStatus();
        }
    }

    @Override
    public final void setupContent() {
        mapType = getIntent().getIntExtra("map_type", DEFAULT_MAP_TYPE);

        deviceFindViewModel = new MediaHelper(this).getViewModel(DeviceFindViewModel.class);
        locationViewModel = new MediaHelper(this).getViewModel(WhiteNoiseViewModel.class);

        // Each DeviceFindObserver is built with its own integer, 0 to 4 in this method, one for
        // each LiveData it is attached to.
        deviceFindViewModel.findState.observe(this, new DeviceFindObserver(this, 0));
        // deviceData, locationData and directionData are created on first use, and each must exist
        // before observe is called on it; updateLocationAndDistance repeats the same lazy check.
        if (deviceFindViewModel.deviceData == null) {
            deviceFindViewModel.deviceData = new AnyThreadLiveData();
        }
        deviceFindViewModel.finder.target = new MultiCallback(7, deviceFindViewModel);
        deviceFindViewModel.deviceData.observe(this, new DeviceFindObserver(this, 1));
        if (deviceFindViewModel.locationData == null) {
            deviceFindViewModel.locationData = new AnyThreadLiveData();
        }
        deviceFindViewModel.locationData.observe(this, new DeviceFindObserver(this, 2));
        if (deviceFindViewModel.directionData == null) {
            deviceFindViewModel.directionData = new AnyThreadLiveData();
        }
        deviceFindViewModel.directionData.observe(this, new DeviceFindObserver(this, 3));
        SchedulerHolder.INSTANCE.addListener(deviceFindViewModel.locationCallback);

        List<DeviceMarker> deviceMarkerList = new ArrayList<>();
        // Devices that are null, or for which parseLocation returns null, are skipped, so the list
        // holds only devices that can be placed on the map.
        for (DeviceInfo deviceInfo : DeviceManager.getDeviceList()) {
            DeviceMarker deviceMarker = null;
            if (deviceInfo != null) {
                DeviceMarker marker = new DeviceMarker();
                Pair<Double, Double> location = DeviceFindViewModel.parseLocation(deviceInfo);
                if (location != null) {
                    marker.setDeviceName(deviceInfo.getDeviceName());
                    marker.setLatitude(location.first);
                    marker.setLongitude(location.second);
                    marker.setImageResId(deviceInfo.getImageResId());
                    marker.setMac(deviceInfo.getMac());
                    deviceMarker = marker;
                }
            }
            if (deviceMarker == null) continue;
            deviceMarkerList.add(deviceMarker);
        }
        // When no device can be placed, nothing is handed to findState, no overlays are added and
        // nearFindViewModel stays null.
        if (deviceMarkerList.isEmpty()) return;

        // The first placeable device, in DeviceManager's list order, becomes the initial target;
        // its mac is looked up again, and findState receives the DeviceInfo only if that lookup
        // finds it.
        String marker = deviceMarkerList.get(0).getMac();
        DeviceInfo deviceInfo = DeviceManager.getDeviceInfo(marker);
        if (deviceInfo != null) deviceFindViewModel.findState.i(deviceInfo);

        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (DeviceMarker deviceMarker : deviceMarkerList) {
            // Each marker gets a freshly inflated layout that is never attached to a window, which
            // is why it is measured and laid out by hand below.
            View markerView = getLayoutInflater().inflate(R.layout.view_map_marker, null, false);
            int missingId = R.id.iv_device_image;
            ImageView ivDeviceImage = (ImageView) ViewFinder.findChildViewById(markerView, R.id.iv_device_image);
            if (ivDeviceImage != null) {
                missingId = R.id.iv_map_marker;
                ImageView ivMapMarker = (ImageView) ViewFinder.findChildViewById(markerView, R.id.iv_map_marker);
                if (ivMapMarker != null) {
                    // The holder's second view receives the device's image resource, and its first
                    // view is the root that is rendered into the marker icon.
                    TaggedHolder mapMarkerBinding = new TaggedHolder((ConstraintLayout) markerView, ivDeviceImage, ivMapMarker, 15, 0);
                    ((ImageView) mapMarkerBinding.second).setImageResource(deviceMarker.getImageResId());

                    // 将标记布局绘制为位图
                    View root = (ConstraintLayout) mapMarkerBinding.first;
                    Bitmap bitmap;
                    if (root == null) {
                        bitmap = null;
                    } else {
                        // The root's two caching flags are saved here and restored once the bitmap
                        // is taken, so forcing the cache on does not leave the view changed.
                        boolean drawingCacheEnabled = root.isDrawingCacheEnabled();
                        boolean willNotCacheDrawing = root.willNotCacheDrawing();
                        root.setDrawingCacheEnabled(true);
                        root.setWillNotCacheDrawing(false);
                        Bitmap drawingCache = root.getDrawingCache();
                        // An existing drawing cache is used only if it is present and not
                        // recycled.
                        if (drawingCache != null && !drawingCache.isRecycled()) {
                            bitmap = Bitmap.createBitmap(drawingCache);
                        } else {
                            // Both specs have size 0 in mode 0, which is MeasureSpec.UNSPECIFIED,
                            // so the view measures to its own preferred size; it is then laid out
                            // at the origin with that size before the cache is built.
                            root.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                            root.buildDrawingCache();
                            Bitmap builtCache = root.getDrawingCache();
                            if (builtCache != null && !builtCache.isRecycled()) {
                                bitmap = Bitmap.createBitmap(builtCache);
                            } else {
                                // This is the last resort when no cache can be built: the view is
                                // drawn straight into a new bitmap. ARGB_8888 keeps the alpha
                                // channel, so transparent areas of the marker stay transparent.
                                bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(),
                                        Bitmap.Config.ARGB_8888);
                                root.draw(new Canvas(bitmap));
                            }
                        }
                        root.setWillNotCacheDrawing(willNotCacheDrawing);
                        root.setDrawingCacheEnabled(drawingCacheEnabled);
                    }

                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    Bundle bundle = new Bundle();
                    // The device's mac travels in the marker's extra info under the key "mac", and
                    // clickable(true) lets the marker click listener set in bindListeners receive
                    // taps on it.
                    bundle.putString("mac", deviceMarker.getMac());
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(deviceMarker.getLatitude(), deviceMarker.getLongitude()))
                            .clickable(true)
                            .extraInfo(bundle)
                            .icon(bitmapDescriptor);
                    overlayOptions.add(markerOptions);
                    // continue skips the throw below, which is reached only when the marker layout
                    // lacks one of its two image views.
                    continue;
                }
            }
            String resourceName = markerView.getResources().getResourceName(missingId);
            // A throw here leaves the map with no markers at all, because the overlays are added
            // only after the loop completes.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // All markers are added to the map in one call.
        binding.bmap.getMap().addOverlays(overlayOptions);

        nearFindViewModel = new MediaHelper(this).getViewModel(DeviceSettingsViewModel.class);
        nearFindViewModel.getPowerState().observe(this, new DeviceFindObserver(this, 4));
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new DeviceCallbackHandler(14, this));

        binding.swNearFind.setOnCheckedChangeListener(new NearFindSwitchListener(this, 2));

        // The positioning icon and the remote-find area share the DeviceFindClickListener class
        // and are told apart by the 0 and 1 passed to it.
        binding.ivPositioning.setOnClickListener(new DeviceFindClickListener(this, 0));
        binding.clRemoteFind.setOnClickListener(new DeviceFindClickListener(this, 1));
        binding.bmap.getMap().setOnMarkerClickListener(new DeviceMarkerClickListener(this));
    }

    @Override
    public final void setupWindow() {
        // 关闭默认的缩放控件显示
        binding.bmap.showZoomControls(false);
        // NORMAL mode does not move the map when the own location changes, true draws the
        // direction given in MyLocationData, and null keeps the SDK's default location icon.
        binding.bmap.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /**
     * 显示自己位置
     * 计算自己位置到设备位置的距离
     */
    public final void updateLocationAndDistance() {
        // locationData may still be null if setupContent has not created it, so it is created here
        // as well before getValue is called on it.
        if (deviceFindViewModel.locationData == null) {
            deviceFindViewModel.locationData = new AnyThreadLiveData();
        }
        Pair<Double, Double> myLocation = (Pair<Double, Double>) deviceFindViewModel.locationData.getValue();
        // Until an own location exists, nothing is drawn and the distance text keeps its previous
        // value.
        if (myLocation == null) return;

        if (deviceFindViewModel.directionData == null) {
            deviceFindViewModel.directionData = new AnyThreadLiveData();
        }
        float myDirection;
        if (deviceFindViewModel.directionData.getValue() == null) {
            // A missing direction is drawn as 0.
            myDirection = 0.0f;
        } else {
            myDirection = (Float) deviceFindViewModel.directionData.getValue();
        }

        Logger.log(className, "myLocation = " + myLocation);

        MyLocationData myLocationData = new MyLocationData.Builder().direction(myDirection).latitude(myLocation.first).longitude(myLocation.second).build();
        // The location layer is enabled on every call, before its data is set.
        binding.bmap.getMap().setMyLocationEnabled(true);
        binding.bmap.getMap().setMyLocationData(myLocationData);

        // The target is whatever DeviceInfo findState currently holds; if no location comes back
        // for it, the own mark is still drawn but the distance text is left unchanged.
        Pair<Double, Double> targetLocation = DeviceFindViewModel.parseLocation((DeviceInfo) deviceFindViewModel.findState.getValue());
        if (targetLocation == null) return;

        double distance = DistanceUtil.getDistance(new LatLng(myLocation.first, myLocation.second), new LatLng(targetLocation.first, targetLocation.second));
        // The distance in metres is rounded to a whole number; for example, 999.6 becomes 1000.
        long meters = Math.round(distance);
        // Values of 0 or less show "0" followed by the distance_m unit, values under 1000 show in
        // metres, and larger ones show in whole kilometres by integer division: 450 gives 450 m,
        // 1000 gives 1 km, and 2999 gives 2 km because the remainder is dropped.
        binding.tvDistance.setText(meters <= 0L ? "0" + AppState.context.getString(R.string.distance_m)
                : meters < 1000L ? meters + AppState.context.getString(R.string.distance_m)
                : meters / 1000L + AppState.context.getString(R.string.distance_km));
    }

    /** Redraws what depends on the user's and the device's position: the own-location mark and the distance. */
    public final void updateMarkers() {
        updateLocationAndDistance();
    }

    public final void moveMapTo(double latitude, double longitude) {
        // Only exactly (0, 0) is treated as no location and ignored; a point with just one
        // coordinate at zero still moves the map.
        if (latitude == 0 && longitude == 0) return;
        LatLng latLng = new LatLng(latitude, longitude);
        // The zoom is always 18, and the map animates to the new status instead of jumping to it.
        MapStatus.Builder builder = new MapStatus.Builder().target(latLng).zoom(18.0f);
        binding.bmap.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

}
