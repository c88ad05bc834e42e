package app.ui.callback;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;

import app.core.MultiTaskHolder;
import app.device4.DeviceManagerHolder;
import databinding.HomeBinding2;

/**
 * Holds the home activity; a bottom navigation item switches the page.
 */
public final class HomeNavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final HomeActivity activity;

    public HomeNavigationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * A bottom navigation item shows its page (the pages are added in setupWindow with two device
     * pages first); the device item shows the device page while a device is connected and that
     * page was last shown, else the device list.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Object page = id == R.id.menu_content ? activity.discoverFragment : id == R.id.menu_store ? activity.contentFragment
                : id == R.id.menu_mine ? activity.storeFragment : id == R.id.menu_ai ? activity.aiFragment : null;
        if (page == null) {
            DeviceInfo info = DeviceManagerHolder.manager.getCurrentDeviceInfo();
            page = info != null && info.isConnected() && MultiTaskHolder.getInstance().readBoolean("current_device_fragment", false)
                    ? activity.deviceFragment : activity.deviceListFragment;
        }
        activity.binding.viewPager.setCurrentItem(activity.fragments.indexOf(page), false);
        return true;
    }
}
