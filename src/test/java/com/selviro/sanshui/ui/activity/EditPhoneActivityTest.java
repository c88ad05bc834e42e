package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone screen takes only an 11-digit number. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    @Test
    public void replacementNeedsAnElevenDigitNumber() {
        EditPhoneActivity scr = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        scr.binding.etEmail.setText("1380013800");
        scr.binding.etCode.setText("1234");
        assertTrue(scr.binding.layoutReplace.isSelected());
        scr.binding.layoutReplace.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.tipDialog.isAdded());
        assertEquals(scr.getString(R.string.phone_format_error), scr.tipDialog.message);
    }
}
