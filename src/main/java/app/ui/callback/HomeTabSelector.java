/*
 * Runnable that switches HomeActivity's view pager between the device list page and the device
 * page, depending on action and on the current device's connection.
 */
package app.ui.callback;

import androidx.fragment.app.Fragment;

import app.core.MultiTaskHolder;
import databinding.HomeBinding2;
import app.device.ui.DeviceListFragment;
import app.device4.DeviceManagerHolder;

import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;

import java.util.ArrayList;

/**
 * 调整Home页面的activity
 */
public final class HomeTabSelector implements Runnable {

    public final int action;
    public final HomeActivity activity;

    public HomeTabSelector(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        HomeActivity activity = this.activity;
        switch (action) {
            // Acts only while the pager shows the device tab entry. It jumps to the device page
            // when the current device is connected and the current_device_fragment flag is set,
            // otherwise to the device list, without the scroll animation.
            case 0: {
                int currentItem = activity.binding.viewPager.getCurrentItem();
                ArrayList list = activity.fragments;
                if (currentItem == list.indexOf(activity.deviceTabFragment)) {
                    DeviceInfo info = DeviceManagerHolder.manager.getCurrentDeviceInfo();
                    if (info != null && info.isConnected()
                            && MultiTaskHolder.getInstance().readBoolean("current_device_fragment", false)) {
                        activity.binding.viewPager.setCurrentItem(list.indexOf(activity.deviceFragment), false);
                    } else {
                        activity.binding.viewPager.setCurrentItem(list.indexOf(activity.deviceListFragment), false);
                    }
                }
                break;
            }
            // Any other action moves from the device list to the device page with the default
            // animation and does nothing on other pages.
            default: {
                ArrayList list = activity.fragments;
                if ((Fragment) list.get(activity.binding.viewPager.getCurrentItem()) instanceof DeviceListFragment) {
                    activity.binding.viewPager.setCurrentItem(list.indexOf(activity.deviceFragment));
                }
                break;
            }
        }
    }
}
