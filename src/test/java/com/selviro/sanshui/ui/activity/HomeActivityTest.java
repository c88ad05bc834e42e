/*
 * Opens the home screen as a guest with the device-fragment flag set to false, and checks that it
 * starts on the home page. It then selects each bottom tab in turn and checks that the pager shows
 * the matching fragment and that the tab stays selected. A helper turns the pager's current index
 * into the entry of the activity's fragment list.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.MultiTaskHolder;
import global.AppGlobals;

/** The home screen opens on the device list and each bottom tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void bottomTabsSwitchThePages() {
        // Written before the activity is built, because the screen's first page is checked right
        // after setup.
        MultiTaskHolder.getInstance().writeBoolean("current_device_fragment", false);
        AppGlobals.userSession.m(false); // a guest
        AppGlobals.userSession.p("");
        AppGlobals.userSession.o(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(home.homeFragment, page(home));
        int[] tabs = {R.id.menu_mine, R.id.menu_store, R.id.menu_content, R.id.menu_device};
        // pages[i] pairs with tabs[i]: mine shows storeFragment, store shows contentFragment,
        // content shows discoverFragment, and device goes back to homeFragment.
        Object[] pages = {home.storeFragment, home.contentFragment, home.discoverFragment, home.homeFragment};
        for (int i = 0; i < tabs.length; i++) {
            home.binding.bottomNavigationView.setSelectedItemId(tabs[i]);
            // Idling runs any work the selection posted to the main looper before the pager is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(pages[i], page(home));
            assertEquals(tabs[i], home.binding.bottomNavigationView.getSelectedItemId());
        }
    }

    /**
     * Looks up the pager's current index in the fragment list, so it relies on fragments being in
     * the same order as the pager's pages.
     */
    private static Object page(HomeActivity home) {
        return home.fragments.get(home.binding.vpHome.getCurrentItem());
    }
}
