/*
 * Confirm listener that opens the system location source settings screen when confirmed and does
 * nothing on onEmpty.
 */
package app.device.ui;

import android.content.Intent;
import android.provider.Settings;

import app.dialog2.ConfirmListener;

/**
 * 位置设置监听器
 * 用户确认后跳转到系统位置设置页面
 */
public final class LocationSettingsListener implements ConfirmListener {

    public final DeviceListFragment fragment;

    public LocationSettingsListener(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public final void onConfirm() {

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the confirm arrives.
        fragment.requireContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
