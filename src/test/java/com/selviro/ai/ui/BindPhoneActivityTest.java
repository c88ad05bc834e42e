/*
 * Checks the phone binding screen's input rules and then its whole path against the local backend.
 * The first test meets the 11-digit rule and a missing code through tipDialog texts, then sees
 * "not now" finish the screen. The second signs up and signs in a fresh account, asks for a code,
 * reads that code back from the backend's account store and submits it.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selviro.ai.data.response.UserInfo;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.UserSessionHolder;
import app.BackendAccounts;
import backend.Accounts;
import backend.BackendServer;

/**
 * Binding a phone: the number must have 11 digits and a code must be given; "not now" leaves. "Get code" starts
 * the countdown and the screen stays open; the code the server sent saves the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void checksNumberAndCode() {
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        screen.binding.phoneInput.setText("12345");
        // "12345" has five digits, so the get-code tap is refused with the format tip before any
        // request.
        screen.binding.tvGetVcode.performClick();
        assertEquals(screen.getString(R.string.phone_format_error), AiScreens.tip(screen.tipDialog));
        // After e(false, false), tip() returns null, showing the dialog is no longer showing
        // before the next check.
        screen.tipDialog.e(false, false);
        assertNull(AiScreens.tip(screen.tipDialog));

        screen.binding.phoneInput.setText("13800138000");
        // The number is now valid but the code field is empty, so the change tap asks for a code.
        screen.binding.tvChange.performClick();
        assertEquals(screen.getString(R.string.please_input_vcode), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        screen.binding.tvNotBind.performClick();
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void getCodeStaysOpenAndTheCodeSavesThePhone() throws Exception {
        // nanoTime makes the address unique, so signUp never meets an account left by an earlier
        // run.
        String account = "bind" + System.nanoTime() + "@example.com";
        BackendAccounts.signUp(account, "secret1");
        UserSessionHolder.instance.c = BackendAccounts.signIn(account, "secret1");
        UserSessionHolder.instance.C(new UserInfo());
        // 13000000000 plus a remainder below 10^9 always gives 11 digits starting with 13; a
        // remainder of 5 gives 13000000005.
        String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        screen.binding.phoneInput.setText(phone);
        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.get_vcode_success), ShadowToast.getTextOfLatestToast());
        // Right after the success toast the button reads the 60-second text, the start of the
        // countdown.
        assertEquals(screen.getString(R.string.vcode_second, "60"), screen.binding.tvGetVcode.getText().toString());
        assertFalse(screen.isFinishing());
        // The code is taken from the local backend's store for this phone under Accounts.CHANGE,
        // the same kind the screen requested.
        screen.binding.vcodeInput.setText(BackendServer.local().accounts.code(phone, Accounts.CHANGE));
        screen.binding.tvChange.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.modification_successful), AiScreens.tip(screen.tipDialog));
        // c is set back to an empty string so later tests don't start with this sign-in in place.
        UserSessionHolder.instance.c = "";
    }
}
