package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the phone: the change needs the code first. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    @Test
    public void changeNeedsTheCode() {
        EditPhoneActivity screen = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        screen.binding.phoneInput.setText("13800138000");
        screen.binding.tvChange.performClick();
        assertEquals(screen.getString(R.string.please_input_vcode), AiScreens.tip(screen.tipDialog));
    }
}
