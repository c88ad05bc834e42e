/*
 * Exercises the register screen, first on its own for its input checks and then against the local
 * backend for a full sign-up. The second test reads the server's code store to type in the code
 * that was sent, then signs in through LoginActivity and opens UserInfoActivity to confirm the
 * chosen gender was saved. Messages are read from the screen's tipDialog or from the latest toast,
 * and compared with the app's string resources rather than with fixed text.
 */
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

import backend.Accounts;
import backend.BackendServer;
import databinding.ActivityLoginBinding;
import global.AppGlobals;

/**
 * The register screen refuses, with its own words, an account that is no phone number or email; with the code the
 * server sent, an account is signed up, and signed in its profile shows the gender ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void invalidInputIsRefusedWithTheScreensMessage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.binding.etRegisterEmail.setText("not-an-account");
        reg.binding.etCode.setText("1234");
        reg.binding.etRegisterPassword.setText("abc12345");
        reg.binding.etSecondPassword.setText("abc12345");
        // The register button is selected once all four fields are filled, even when the account
        // is not valid, so the click reaches the checks.
        assertTrue(reg.binding.layoutRegister.isSelected());
        // With the agreement unchecked, the policy toast comes first, before the account format is
        // looked at.
        reg.binding.layoutRegister.performClick();
        assertEquals(reg.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        reg.binding.cbUserAgreeCheck.setChecked(true);
        reg.binding.layoutRegister.performClick();
        // The dialog is shown through a fragment transaction, so the looper must run before
        // isAdded turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reg.tipDialog.isAdded());
        assertEquals(reg.getString(R.string.mobile_number_or_email_format_error), reg.tipDialog.message);
    }

    @Test
    public void signsUpWithTheCodeTheServerSent() throws Exception {
        BackendServer server = BackendServer.local();
        // nanoTime makes the account new on each run, so the server does not refuse it as already
        // registered.
        String account = "new" + System.nanoTime() + "@mail.com";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.binding.cbUserAgreeCheck.setChecked(true);
        reg.binding.etRegisterEmail.setText(account);
        // Asking for a code is a server call, so the test polls until the dialog appears.
        reg.binding.cvCodeCountdown.performClick();
        LoginActivityTest.await(() -> reg.tipDialog != null && reg.tipDialog.isAdded());
        assertEquals(reg.getString(R.string.get_vcode_success), reg.tipDialog.message);
        // The dialog is dismissed and the looper idled so that the later success dialog is a new
        // one and isAdded is not already true.
        reg.tipDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The code is looked up in the server's store for this account under the REGISTER purpose,
        // which is exactly the code that was sent.
        reg.binding.etCode.setText(server.accounts.code(account, Accounts.REGISTER));
        reg.binding.etRegisterPassword.setText("abc12345");
        reg.binding.etSecondPassword.setText("abc12345");
        reg.binding.cbFemale.setPressed(true);
        reg.binding.cbFemale.performClick();
        reg.binding.layoutRegister.performClick();
        LoginActivityTest.await(() -> reg.tipDialog != null && reg.tipDialog.isAdded());
        assertEquals(reg.getString(R.string.register_success), reg.tipDialog.message);
        // The server drops a code once it has been used, so the same lookup now gives null.
        assertTrue(server.accounts.code(account, Accounts.REGISTER) == null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = (ActivityLoginBinding) login.binding;
        b.cbUserAgreeCheck.setChecked(true);
        b.etLoginEmail.setText(account);
        b.etLoginPassword.setText("abc12345");
        b.layoutLogin.performClick();
        LoginActivityTest.await(login::isFinishing);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(reg.getString(R.string.gender_female), info.binding.tvSex.getText().toString());
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }
}
