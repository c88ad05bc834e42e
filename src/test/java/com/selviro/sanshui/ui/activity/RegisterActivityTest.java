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
import org.robolectric.shadows.ShadowToast;

/** The register screen refuses, with its own words, an account that is no phone number or email. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void invalidInputIsRefusedWithTheScreensMessage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.binding.etRegisterEmail.setText("not-an-account");
        reg.binding.etCode.setText("1234");
        reg.binding.etRegisterPassword.setText("abc12345");
        reg.binding.etSecondPassword.setText("abc12345");
        assertTrue(reg.binding.layoutRegister.isSelected());
        reg.binding.layoutRegister.performClick();
        assertEquals(reg.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        reg.binding.cbUserAgreeCheck.setChecked(true);
        reg.binding.layoutRegister.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reg.tipDialog.isAdded());
        assertEquals(reg.getString(R.string.mobile_number_or_email_format_error), reg.tipDialog.message);
    }
}
