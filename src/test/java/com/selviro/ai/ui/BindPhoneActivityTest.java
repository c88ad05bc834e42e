package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone: the number must have 11 digits and a code must be given; "not now" leaves. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void checksNumberAndCode() {
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        screen.binding.phoneInput.setText("12345");
        screen.binding.tvGetVcode.performClick();
        assertEquals(screen.getString(R.string.phone_format_error), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        assertNull(AiScreens.tip(screen.tipDialog));

        screen.binding.phoneInput.setText("13800138000");
        screen.binding.tvChange.performClick();
        assertEquals(screen.getString(R.string.please_input_vcode), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        screen.binding.tvNotBind.performClick();
        assertEquals(true, screen.isFinishing());
    }
}
