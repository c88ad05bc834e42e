/*
 * Checks that the change-email screen rejects "user@" with a format tip, and that an address
 * already signed up gets the backend's EXISTS reason as a toast while the screen stays open.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.BackendAccounts;
import backend.Accounts;

/** Changing the e-mail: a malformed address gets no code; an address in use is refused with the reason. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void refusesAMalformedAddressAndOneInUse() throws Exception {
        EditEmailActivity screen = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        // "user@" has no domain, so it is refused with a tip and no code is sent.
        screen.binding.etEmail.setText("user@");
        screen.binding.tvGetVcode.performClick();
        assertEquals(screen.getString(R.string.email_format_error), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);

        // nanoTime keeps the address unique per run, so it is taken only because of the signUp
        // just below.
        String taken = "taken" + System.nanoTime() + "@example.com";
        BackendAccounts.signUp(taken, "secret1");
        screen.binding.etEmail.setText(taken);
        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected text is ResponseCode's wording for Accounts.EXISTS, so the toast must carry
        // the server's code turned into words.
        assertEquals(ResponseCode.getCodeString(screen, Accounts.EXISTS), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
