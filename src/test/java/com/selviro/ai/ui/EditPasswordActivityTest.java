/*
 * Fills every field of the password change screen with two different new passwords and checks that
 * submitting shows the mismatch tip.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the password: both new passwords must match. */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    @Test
    public void refusesDifferentPasswords() {
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        screen.binding.etAccount.setText("13800138000");
        screen.binding.etVcode.setText("1234");
        screen.binding.etPassword.setText("secret1");
        // Only the confirmation differs: account, code and password are all filled so the mismatch
        // is the single failing check.
        screen.binding.etConfirmPassword.setText("secret2");
        screen.binding.tvRetrievePassword.performClick();
        assertEquals(screen.getString(R.string.password_inconsistency), AiScreens.tip(screen.tipDialog));
    }
}
