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

/** The email screen asks for a code only for a well-formed email address. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void codeRequestNeedsAWellFormedEmail() {
        EditEmailActivity scr = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        scr.binding.etEmail.setText("user@mail");
        scr.binding.layoutCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.messageDialog.isAdded());
        assertEquals(scr.getString(R.string.email_format_error), scr.messageDialog.message);
    }
}
