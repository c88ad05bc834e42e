package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: the button waits for both fields, the agreement comes first, and a malformed password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void checksAgreementAndInputBeforeSigningIn() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(screen.binding.tvLogin.isEnabled());
        screen.binding.tvUserId.setText("user@example.com");
        screen.binding.tvPassword.setText("123");
        assertTrue(screen.binding.tvLogin.isEnabled());
        screen.binding.tvLogin.performClick();
        assertEquals(screen.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());

        screen.binding.cbUserAgreeCheck.setChecked(true);
        screen.binding.tvLogin.performClick();
        assertEquals(screen.getString(R.string.password_format_error), AiScreens.tip(screen.tipDialog));
    }
}
