/*
 * Hosts the main screen: six fragments in a ViewPager2 that cannot be swiped, switched through a
 * BottomNavigationView whose menu entries are shown or hidden at run time. setupWindow fills the
 * fragment list in navigation order and attaches the pager adapter, setupContent registers a back
 * callback, and bindListeners wires HomeNavigationListener instances to the device list, the
 * device settings page and the bottom bar. When updateAi shows the AI entry, it writes the current
 * device's licence and MAC, along with the signed-in or guest user, into the shared AI
 * configuration and FeatureAi. MultiTaskHolder flags record the overlay permission state and clear
 * the device-fragment marker on destroy.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.actions.HomeAiFragment;

import app.ai.callback.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.SignedInUser;
import com.bumptech.glide.manager.AiUserConfig;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selviro.ai.FeatureAi;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.response.UserInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.core.MultiTaskHolder;

import app.dialog2.CommonDialog;

import app.device4.DeviceManagerHolder;
import app.device4.DeviceManager;

import app.ui.callback.HomeNavigationListener;
import app.ui.callback.HomeTabSelector;

import global.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;

import databinding.HomeBinding2;

import adapter.HomePagerAdapter;

import views.ViewFinder;

import core.AppContext;

import app.device.ui.DeviceListFragment;
import app.device.ui.DeviceSettingsFragment;
import app.device.ui.HomeFragment;
import app.device.ui.MineFragment;
import app.device.ui.StoreFragment;

/**
 * HomeActivity
 *
 * Description:
 * - Homepage container in the application, managing multiple child fragments
 * - Implements initialization of bottom navigation bar and its visible items
 */
public class HomeActivity extends BaseActivity<HomeBinding2> {

    public static final int REQUEST_CODE_NOTIFICATION = 0;
    public static final int DEFAULT_FLAG = 0;

    // Fragment reference
    public final DeviceListFragment homeFragment = new DeviceListFragment();
    public final DeviceSettingsFragment deviceFragment = new DeviceSettingsFragment();
    public final HomeFragment discoverFragment = new HomeFragment();
    public final StoreFragment contentFragment = new StoreFragment();
    public final MineFragment storeFragment = new MineFragment();
    public final HomeAiFragment aiFragment = new HomeAiFragment();

    // Fragment list for ViewPager2
    public final ArrayList fragments = new ArrayList<>();
    /** The AI page and the device-list page, under the names HomeTabSelector uses. */
    public final HomeAiFragment deviceTabFragment = aiFragment;
    /**
     * Field initialisers run in declaration order, so homeFragment is already set here. Both names
     * refer to the same instance, and anything assigned through one is seen through the other.
     */
    public final DeviceListFragment deviceListFragment = homeFragment;

    public HomeActivity() {
        // The instance itself is not kept
        new CommonDialog();
    }

    /**
     * Only the bottom bar and the pager are required. If vp_home is absent, id stays at
     * R.id.vp_home and the message names it.
     */
    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        // Every view of the layout must be present; the first missing one is reported
        int id = R.id.bottom_navigation_view;
        BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewFinder.findChildViewById(view, id);
        if (bottomNavigationView != null) {
            id = R.id.vp_home;
            ViewPager2 vpHome = (ViewPager2) ViewFinder.findChildViewById(view, id);
            if (vpHome != null) {
                return new HomeBinding2((ConstraintLayout) view, bottomNavigationView, vpHome);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupWindow() {
        ViewFinder.setupStatusBar(getWindow());

        // Display original icon color
        binding.bottomNavigationView.setItemIconTintList(null);
        // Keeps items from sliding sideways when one is selected.
        binding.bottomNavigationView.setItemHorizontalTranslationEnabled(false);

        // Add Fragment (order corresponding to bottom navigation order)
        fragments.add(homeFragment);
        // Each fragment's list position is its page index, so 0 is the device list and 5 is the AI
        // page.
        fragments.add(deviceFragment);
        fragments.add(discoverFragment);
        fragments.add(contentFragment);
        fragments.add(storeFragment);
        fragments.add(aiFragment);

        // Prevent ViewPager swipe switching
        binding.vpHome.setUserInputEnabled(false);

        // Configure ViewPager2 adapter
        binding.vpHome.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
    }

    /**
     * Register the back press callback
     */
    @Override
    public final void setupContent() {
        // addCallback without a lifecycle owner keeps the callback registered until it is removed,
        // not only while the activity is started.
        getOnBackPressedDispatcher().addCallback(new l0_2(this, 7, true));
    }

    /**
     * Bind and assign event callbacks
     */
    @Override
    public final void bindListeners() {
        // Three separate listeners are created, each holding this activity: one for the device
        // list, one for the settings fragment and one for the bottom bar.
        final HomeNavigationListener listener = new HomeNavigationListener(this);

        // Assign callback to home page
        homeFragment.navigator = listener;

        // Assign callback to device page
        deviceFragment.host = new HomeNavigationListener(this);

        // Bottom navigation item listener
        binding.bottomNavigationView.setOnItemSelectedListener(new HomeNavigationListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Record whether the overlay permission was granted
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled; any other result passes through untouched.
        if (requestCode == 1001) {
            // Reads the current state with Settings.canDrawOverlays instead of using resultCode.
            // The stored flag is the inverse, so a granted permission writes false and a refused
            // one writes true.
            boolean canDraw = Settings.canDrawOverlays(this);
            if (canDraw) {
                MultiTaskHolder.getInstance().writeBoolean("float_permission_denied", false);
            } else {
                MultiTaskHolder.getInstance().writeBoolean("float_permission_denied", true);
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the shared current_device_fragment flag after the base teardown.
        MultiTaskHolder.getInstance().writeBoolean("current_device_fragment", false);
    }

    /**
     * Open/close AI navigation bar item
     */
    public final void updateAi(boolean visible) {
        // Visibility is set before the null check below, so the entry can stay visible even when
        // no AI settings are written.
        binding.bottomNavigationView.getMenu().findItem(R.id.menu_ai).setVisible(visible);
        if (visible) {
            HashMap devices = DeviceManager.devices;
            // A null current device ends the method after a warning, so no licence, user or device
            // id is written and needRefresh is left unchanged.
            final DeviceInfo info = DeviceManagerHolder.deviceManager.getCurrentDeviceInfo();
            final String tag = className;
            if (info == null) {
                Logger.warn(tag, "initAI but deviceInfo is null");
                return;
            }
            final String license = info.getLicense();

            final SignedInUser userSession = AppGlobals.userSession;
            final UserInfo userInfo = userSession.g();

            final com.selviro.ai.data.response.UserInfo aiUserInfo = new com.selviro.ai.data.response.UserInfo();
            // When h() returns false, the guest name is the only field set. Otherwise name, email
            // and uid are copied from the UserInfo read above.
            if (!userSession.h()) {
                aiUserInfo.setUserName(AppContext.getGuestUserName(HomeActivity.this));
            } else {
                if (userInfo != null) {
                    aiUserInfo.setUserName(userInfo.getUserName());
                    aiUserInfo.setEmail(userInfo.getEmail());
                    aiUserInfo.setUuid(userInfo.getUid());
                } else {
                    // The AI user object is still passed on below, with no fields set.
                    Logger.warn(tag, "UserInfo is null in non-guest mode");
                }
            }
            // aiConfig is a static field of Logger, so enabling it here applies to everything that
            // reads that same object.
            final AiUserConfig aiConfig = Logger.aiConfig;
            aiConfig.enabled = true;
            aiConfig.setUserInfo(aiUserInfo);
            // Sets auth type 1, the two fixed strings and this device's licence, then uses the
            // device MAC as the device id.
            FeatureAi.getInstance().setAuthType(1).setDeviceAuthInfo("39", "18", license)
                    .setDeviceId(info.getMac());
            aiFragment.needRefresh = true;
        } else {
            // runOnUiThread runs the selector at once when already on the main thread and posts it
            // otherwise.
            runOnUiThread(new HomeTabSelector(this, 0));
        }
    }

    public final void setContentVisible(boolean visible) {
        // Menu.findItem returns null for an id not in the menu, so menu_content must stay in the
        // navigation menu or this line throws.
        binding.bottomNavigationView.getMenu().findItem(R.id.menu_content).setVisible(visible);
    }

    /** The AI entry, shown for a device with a licence (see updateAi). */
    public final void showLicenseEntry(boolean visible) {
        // Showing the entry therefore also configures AI, and hiding it runs the tab selector.
        updateAi(visible);
    }

    /** The content (discover) entry. */
    public final void showExtraEntry(boolean visible) {
        setContentVisible(visible);
    }

    /** Called after the device page decided its entries; the store entry is not offered then. */
    public final void refreshEntries() {
        hideStore();
    }

    public final void hideStore() {
        // Only ever sets false; nothing in this class shows menu_store again.
        binding.bottomNavigationView.getMenu().findItem(R.id.menu_store).setVisible(false);
    }
}
