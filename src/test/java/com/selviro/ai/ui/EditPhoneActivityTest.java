/*
 * Checks that the phone change screen asks for a code when none is given, and that a get-code
 * request to the local backend shows the success tip.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Changing the phone: the change needs the code first; "Get code" sends one. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    @Test
    public void changeNeedsTheCodeAndGetCodeSendsIt() throws Exception {
        EditPhoneActivity screen = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        screen.binding.phoneInput.setText("13800138000");
        screen.binding.tvChange.performClick();
        assertEquals(screen.getString(R.string.please_input_vcode), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);

        // The local backend is set up before the request, and its returned server isn't needed
        // here.
        BackendServer.local();
        // A number of 11 digits starting with 13, different on each run, so an earlier run's
        // request doesn't interfere.
        screen.binding.phoneInput.setText(String.valueOf(13000000000L + System.nanoTime() % 1000000000L));
        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.get_vcode_success), AiScreens.tip(screen.tipDialog));
    }
}
