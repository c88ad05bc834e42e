package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.UserSessionHolder;
import app.BackendAccounts;
import app.core.AppContext;

/**
 * Sign-in: the form scrolls clear of the WeChat button; the button waits for both fields, the agreement comes first,
 * and a malformed password is refused; a signed-up account signs in and its session is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void checksAgreementAndInputThenSignsIn() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form scrolls above the WeChat button: brought into view, "Log in" and "Sign up" show whole, above it.
        TextView signUp = screen.binding.tvRegister;
        signUp.requestRectangleOnScreen(new Rect(0, 0, signUp.getWidth(), signUp.getHeight()), true);
        Rect login = new Rect(), register = new Rect(), weChat = new Rect();
        assertTrue(screen.binding.tvLogin.getGlobalVisibleRect(login) && signUp.getGlobalVisibleRect(register)
                && screen.binding.llWechat.getGlobalVisibleRect(weChat));
        assertEquals(screen.binding.tvLogin.getHeight() + signUp.getHeight(), login.height() + register.height());
        assertTrue(register.bottom <= weChat.top);
        assertFalse(screen.binding.tvLogin.isEnabled());
        screen.binding.tvUserId.setText("user@example.com");
        screen.binding.tvPassword.setText("123");
        assertTrue(screen.binding.tvLogin.isEnabled());
        screen.binding.tvLogin.performClick();
        assertEquals(screen.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());

        screen.binding.cbUserAgreeCheck.setChecked(true);
        screen.binding.tvLogin.performClick();
        assertEquals(screen.getString(R.string.password_format_error), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);

        String account = "ai" + System.nanoTime() + "@example.com";
        BackendAccounts.signUp(account, AppContext.encrypt("secret1", "PASSWORD_KEY_PLACEHOLDER"));
        screen.binding.tvUserId.setText(account);
        screen.binding.tvPassword.setText("secret1");
        AiScreens.later();
        screen.binding.tvLogin.performClick();
        AiScreens.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(UserSessionHolder.instance.b);
        assertEquals(account, UserSessionHolder.instance.m().getEmail());
        UserSessionHolder.instance.b = false;
        UserSessionHolder.instance.c = "";
    }
}
