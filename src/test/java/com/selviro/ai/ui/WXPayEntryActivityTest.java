/*
 * Hands a WeChat Pay response to the entry activity and checks that it reaches the payment screen
 * waiting on that order. The waiting AuthPayActivity is registered under its tag with a
 * PendingPayment for the order before the response arrives. onResp then clears payPending, leaves
 * nothing registered and finishes the entry activity, and the cancel tip appears on the payment
 * screen only after a delay.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.speech.LiveDataHolder;
import app.ui.listener.PendingPayment;

/** WeChat Pay's answer: a cancelled payment ends the wait of the payment screen that placed the order, which says so. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledPaymentReachesThePaymentScreen() {
        LiveDataHolder.stateLiveData.a.clear();
        AuthPayActivity pay = Robolectric.buildActivity(AuthPayActivity.class).setup().get();
        pay.payPending = true;
        // The screen must be registered under its own tag, because that entry is what the response
        // is expected to find and remove.
        LiveDataHolder.stateLiveData.a.put(pay.tag, new PendingPayment(pay, "order-1"));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // In the WeChat SDK, errCode -2 is the user-cancel code.
        resp.errCode = -2;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertFalse(pay.payPending);
        assertTrue(LiveDataHolder.stateLiveData.a.isEmpty());
        // The cancel tip is shown after a delay, so advancing the main looper by 600 ms lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(pay.getString(R.string.pay_cancel), AiScreens.tip(pay.tipDialog));
    }
}
