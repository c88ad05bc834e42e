package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the e-mail: a malformed address gets no code. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void refusesAMalformedAddress() {
        EditEmailActivity screen = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        screen.binding.etEmail.setText("user@");
        screen.binding.tvGetVcode.performClick();
        assertEquals(screen.getString(R.string.email_format_error), AiScreens.tip(screen.tipDialog));
    }
}
