/*
 * Robolectric tests for the home screen's device list, which is built from the static
 * DeviceManager.devices map. Each test fills or clears that map and sets the Bluetooth adapter
 * state before building HomeActivity, then idles the main looper before reading views. The JieLi
 * case relies on the Earbuds test helpers and checks the outcome: the loading dialog is gone, RCSP
 * reports the bud connected, and the pager is on the device tab.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.Earbuds;
import app.device4.DeviceManager;
import model.ProductModel;

/** The device list (the first page of the home screen): saved earbuds as tiles; a tile with Bluetooth off asks to turn it on, with it on connects the bud and opens its panel; the map opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {

    @Test
    public void listsSavedBudsAndAsksForBluetooth() {
        // The map is static and outlives a test, so it is cleared first; the count of two children
        // below depends on exactly one saved bud.
        DeviceManager.devices.clear();
        DeviceInfo info = new DeviceInfo();
        info.setMac("11:22:33:44:55:99");
        info.setProductId(ProductModel.AW39.getProductId());
        info.setDeviceName("My buds");
        DeviceManager.devices.put(info.getMac(), info);
        // Bluetooth is off before the activity starts, so the tile tap below takes the
        // ask-for-Bluetooth path instead of connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted during setup, such as observers filling the list, before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceListFragment list = a.homeFragment;
        assertEquals(a.getString(R.string.device_list), ((TextView) list.requireView().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list.requireView().findViewById(R.id.rv_device_list);
        // A RecyclerView has no child views until it is measured and laid out; without these two
        // calls getChildCount would return 0.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getChildCount());   // the bud, then the add tile
        assertEquals("My buds", ((TextView) rv.getChildAt(0)).getText().toString());
        rv.getChildAt(0).performClick();
        // The dialog is shown through posted work, so the looper is idled before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.please_open_bluetooth), list.bluetoothDialog.title);
        list.bluetoothDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // The dialog's OK button launches the system Bluetooth settings screen, matched here by
        // its intent action.
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        list.requireView().findViewById(R.id.sll_map).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selviro.sanshui.ui.activity.DeviceFindActivity", map.getComponent().getClassName());
        // The extra is read with a default of 0, so 1 proves the fragment put it on the intent.
        assertEquals(1, map.getIntExtra("map_type", 0));
    }

    @Test
    public void savedJieLiBudConnectsFromItsTileAndOpensItsPanel() throws Exception {
        Earbuds.startApp();
        HomeActivity a = Earbuds.tapSavedTile("AA:BB:CC:DD:EE:40", ProductModel.W40);
        Earbuds.idle(100);
        // The loading dialog shown during the connection must be detached once the connection
        // completes.
        assertFalse(a.homeFragment.loadingDialog.isAdded());
        assertTrue(RCSPController.getInstance().isDeviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:40")));
        Earbuds.settle(a);
        // The device tab is found by its position in the activity's fragment list, not by a fixed
        // index.
        assertEquals(a.fragments.indexOf(a.deviceFragment), a.binding.vpHome.getCurrentItem());
        assertEquals("W40", a.deviceFragment.binding.titleText.getText().toString());
    }

    @Test
    public void withoutBudsShowsHomeTitleAndNoMap() {
        // With no saved buds, the title switches to device_home and the map entry is INVISIBLE,
        // which still keeps its space in the layout.
        DeviceManager.devices.clear();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.device_home), ((TextView) a.homeFragment.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, a.homeFragment.requireView().findViewById(R.id.sll_map).getVisibility());
    }
}
