package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.BackendAccounts;
import databinding.ActivityLoginBinding;
import global.AppGlobals;
import tools.ViewFinder;

/**
 * The login screen: no sign-in before the agreement is ticked; a signed-up account signs in and reaches the home
 * screen with its session kept; a wrong password is refused with the server's word and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInASignedUpAccountAndRefusesAWrongPassword() throws Exception {
        String account = "user" + System.nanoTime() + "@mail.com";
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = (ActivityLoginBinding) login.binding;
        assertFalse(b.layoutLogin.isSelected());
        b.etLoginEmail.setText(account);
        b.etLoginPassword.setText("abc12346");
        assertTrue(b.layoutLogin.isSelected());
        b.layoutLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.errorDialog.isAdded());
        assertEquals(login.getString(R.string.agree_policy_tip), login.errorDialog.message);
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        b.cbUserAgreeCheck.setChecked(true);
        b.layoutLogin.performClick();
        await(() -> login.errorDialog.isAdded());
        assertEquals("wrong password", login.errorDialog.message);
        assertFalse(login.loadingDialog.isAdded());
        assertNull(shadowOf(login).getNextStartedActivity());
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        b.etLoginPassword.setText("abc12345");
        b.layoutLogin.performClick();
        await(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppGlobals.userSession.h());
        assertEquals(account, AppGlobals.userSession.g().getEmail());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // the register and forgot-password links need no agreement
        b.tvForget.performClick();
        assertEquals(RetrievePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
