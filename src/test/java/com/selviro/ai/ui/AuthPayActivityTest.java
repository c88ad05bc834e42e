/*
 * Opens the payment screen with an earbud's name, address and ids in the intent. The local
 * backend's plans must fill rgCharge. Paying with the agreement ticked must add exactly one order
 * with status "0" and show the payment_failed tip. A second screen for other ids gets no plans, so
 * its pay tap only brings the select_charge_tip toast.
 */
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

import java.util.Map;

import backend.BackendServer;

/**
 * Device activation payment: shows the earbud and the server's plans for its model; an order placed for a plan
 * stays unpaid; a model without plans can't be paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthPayActivityTest {

    @Test
    public void anOrderForAPlanStaysUnpaid() throws Exception {
        BackendServer server = BackendServer.local();
        // The ids 39 and 18 are ones the local backend answers with two plans. The second screen
        // passes its pid as the string "12".
        Intent intent = new Intent().putExtra("device_name", "Buds Pro").putExtra("device_mac", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_bid", 39).putExtra("device_pid", 18);
        AuthPayActivity screen = Robolectric.buildActivity(AuthPayActivity.class, intent).setup().get();
        assertEquals("Buds Pro", screen.binding.tvDeviceName.getText().toString());
        assertTrue(screen.binding.tvDeviceMac.getText().toString().contains("AA:BB:CC:DD:EE:FF"));
        AiScreens.await(() -> screen.binding.rgCharge.getChildCount() > 0);
        assertEquals(2, screen.binding.rgCharge.getChildCount());
        // The count is taken before paying, so the check below needs exactly one new order
        // whatever earlier tests left in the catalog.
        int orders = server.catalog.orders.size();
        screen.binding.cbAgreement.setChecked(true);
        AiScreens.later();
        screen.binding.tvPay.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        // the order is placed; WeChat Pay, which would pay it, isn't there
        assertEquals(screen.getString(R.string.payment_failed), AiScreens.tip(screen.tipDialog));
        assertEquals(orders + 1, server.catalog.orders.size());
        // Every stored order, older ones included, must still have status "0".
        for (Map<String, Object> order : server.catalog.orders.values()) {
            assertEquals("0", order.get("status"));
        }
        // payPending stays false after the failure, so the screen is left waiting on no payment
        // result.
        assertFalse(screen.payPending);

        AuthPayActivity other = Robolectric.buildActivity(AuthPayActivity.class, new Intent().putExtra("device_mac", "AA:BB:CC:DD:EE:01")
                .putExtra("device_bid", 7).putExtra("device_pid", "12")).setup().get();
        // The extra second lets the plan request finish and the throttle pass before the empty
        // rgCharge is checked and tapped.
        AiScreens.later();
        assertEquals(0, other.binding.rgCharge.getChildCount());
        other.binding.tvPay.performClick();
        assertEquals(other.getString(R.string.select_charge_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(other.payPending);
    }
}
