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

/** The forgotten-password screen refuses a second password that differs from the first. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @Test
    public void differingPasswordsAreRefused() {
        RetrievePasswordActivity scr = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        scr.binding.etForgetEmail.setText("13800138000");
        scr.binding.etCode.setText("123456");
        scr.binding.etForgetPassword.setText("abc12345");
        scr.binding.etSecondPassword.setText("abc12346");
        assertTrue(scr.binding.layoutForget.isSelected());
        scr.binding.layoutForget.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.dialog.isAdded());
        assertEquals(scr.getString(R.string.password_inconformity), scr.dialog.message);
    }
}
