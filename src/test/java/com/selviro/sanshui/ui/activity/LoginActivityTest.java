package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import databinding.ActivityLoginBinding;

/** The login screen: no sign-in before the agreement is ticked; a failed sign-in says so and stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInNeedsTheAgreementAndAFailedOneIsReported() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = (ActivityLoginBinding) login.binding;
        assertFalse(b.layoutLogin.isSelected());
        b.etLoginEmail.setText("user@mail.com");
        b.etLoginPassword.setText("abc12345");
        assertTrue(b.layoutLogin.isSelected());
        b.layoutLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.errorDialog.isAdded());
        assertEquals(login.getString(R.string.agree_policy_tip), login.errorDialog.message);
        assertFalse(login.loadingDialog.isAdded());
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // ticked: the request goes to the base URL, where nothing answers
        b.cbUserAgreeCheck.setChecked(true);
        b.layoutLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !login.errorDialog.isAdded(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(login.getString(R.string.login_fail), login.errorDialog.message);
        assertFalse(login.loadingDialog.isAdded());
        assertNull(shadowOf(login).getNextStartedActivity());
        // the register and forgot-password links need no agreement
        b.tvForget.performClick();
        assertEquals(RetrievePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
