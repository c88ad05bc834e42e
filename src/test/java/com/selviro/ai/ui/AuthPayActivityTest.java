package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Device activation payment: shows the earbud; with no plan (the server is unreachable) nothing can be paid. */
@RunWith(RobolectricTestRunner.class)
public class AuthPayActivityTest {

    @Test
    public void showsTheDeviceAndRefusesToPayWithoutAPlan() throws Exception {
        Intent intent = new Intent().putExtra("device_name", "Buds Pro").putExtra("device_mac", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_bid", 7).putExtra("device_pid", "12");
        AuthPayActivity screen = Robolectric.buildActivity(AuthPayActivity.class, intent).setup().get();
        assertEquals("Buds Pro", screen.binding.tvDeviceName.getText().toString());
        assertTrue(screen.binding.tvDeviceMac.getText().toString().contains("AA:BB:CC:DD:EE:FF"));
        assertEquals("7", screen.deviceBid);
        AiScreens.later();
        assertEquals(0, screen.binding.rgCharge.getChildCount());

        screen.binding.tvPay.performClick();
        assertEquals(screen.getString(R.string.select_charge_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.payPending);
    }
}
