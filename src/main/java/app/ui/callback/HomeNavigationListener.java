package app.ui.callback;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.h_2;
import com.selviro.sanshui.ui.activity.HomeActivity;

import databinding.HomeBinding2;

/**
 * Holds the home activity; a bottom navigation item switches the page.
 */
public final class HomeNavigationListener implements h_2 {
    public final HomeActivity activity;

    public HomeNavigationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * A bottom navigation item shows the page at the same position; on the device tab,
     * HomeTabSelector 0 then picks the device page or the device list.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        HomeBinding2 binding = (HomeBinding2) activity.binding;
        Menu menu = binding.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                binding.viewPager.setCurrentItem(i, false);
                activity.runOnUiThread(new HomeTabSelector(activity, 0));
                return true;
            }
        }
        return false;
    }
}
