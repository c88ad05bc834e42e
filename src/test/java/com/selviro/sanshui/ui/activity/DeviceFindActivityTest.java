/*
 * Covers two ways into the find screen. One starts the app, opens the W40 panel, follows its map
 * row and builds the screen from the intent that row queued; the switch then sets the left bud's
 * state in the view model to RINGING and back to NORMAL. The other puts a W28 with a recorded
 * place straight into the device map, builds the screen, and feeds the location callback a phone
 * fix to check the distance text.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceFindInfo;
import com.selviro.sanshui.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device4.DeviceManager;
import app.device.Earbuds;
import control.CallState;
import model.ProductModel;

/**
 * Finding a lost earbud: the map screen shows where the bud was last recorded and how far away it is from the phone;
 * opened from a JieLi bud's panel, its switch makes the bud ring and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFindActivityTest {

    @Test
    public void fromThePanelTheSwitchRingsTheBudAndStopsIt() throws Exception {
        Earbuds.startApp();
        HomeActivity home = Earbuds.panelOf(ProductModel.W40);
        home.deviceFragment.binding.sclOldMap.performClick();
        // Building the screen from the queued intent gives it exactly the extras that the panel
        // put in.
        DeviceFindActivity find = Robolectric.buildActivity(DeviceFindActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Switch ring = find.findViewById(R.id.sw_near_find);
        ring.setPressed(true);
        ring.performClick();
        // The main looper is drained so that any posted state change has landed in deviceData
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ring.isChecked());
        assertEquals(CallState.RINGING, ((DeviceFindInfo) find.deviceFindViewModel.deviceData.getValue()).getLeftState());
        ring.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ring.isChecked());
        assertEquals(CallState.NORMAL, ((DeviceFindInfo) find.deviceFindViewModel.deviceData.getValue()).getLeftState());
    }

    @Test
    public void showsLastPlaceAndDistanceFromThePhone() {
        // The device map is shared static state, so clearing it leaves this bud as the only one
        // the screen can show.
        DeviceManager.devices.clear();
        DeviceInfo bud = new DeviceInfo();
        bud.setMac("AA:BB:CC:DD:EE:01");
        bud.setDeviceName("W28");
        bud.setProductId(ProductModel.W28.getProductId());
        bud.setImageResId(ProductModel.W28.getProductImage());
        bud.setLatitude("30.0");
        bud.setLongitude("120.0");
        bud.setLocation("West Lake");
        DeviceManager.devices.put(bud.getMac(), bud);
        DeviceFindActivity find = Robolectric.buildActivity(DeviceFindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("West Lake", ((TextView) find.findViewById(R.id.tv_location)).getText().toString());
        // the phone reports itself 0.001 degree of latitude north of the bud: about 111 m
        find.deviceFindViewModel.locationCallback.onLocationChanged(new BDLocation(BDLocation.TypeGpsLocation, 30.001, 120.0, 5f, "bd09ll", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("111m", ((TextView) find.findViewById(R.id.tv_distance)).getText().toString());
    }
}
