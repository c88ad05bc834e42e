package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password screen sends nothing while a field is empty; a change that fails is reported. */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    @Test
    public void emptyFieldsSendNothingAndAFailedChangeIsReported() throws Exception {
        EditPasswordActivity scr = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        scr.binding.etOldPassword.setText("abc12345");
        scr.binding.layoutComplete.performClick();
        assertNull(scr.messageDialog);
        scr.binding.etNewPassword.setText("abc123456");
        scr.binding.layoutComplete.performClick();
        for (int i = 0; i < 200 && (scr.messageDialog == null || !scr.messageDialog.isAdded()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(scr.getString(R.string.modification_failed), scr.messageDialog.message);
    }
}
