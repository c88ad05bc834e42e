/*
 * Exercises the forgotten-password screen, first offline with passwords that differ and then
 * against the local backend with an account created through BackendAccounts. The second test walks
 * through the failures in order: it asks for a code with no account, then submits a wrong code,
 * and only then uses the code the server holds for the reset. After each message the dialog is
 * dismissed and the looper idled, so the next message is read from a newly shown dialog.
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

import com.selviro.ai.data.response.ResponseCode;

import app.BackendAccounts;
import backend.Accounts;
import backend.BackendServer;
import tools.ViewFinder;

/**
 * The forgotten-password screen refuses a second password that differs from the first, a code asked for no account
 * (in words), and a wrong code; with the code the server sent it sets the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @Test
    public void differingPasswordsAreRefused() {
        RetrievePasswordActivity scr = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        scr.binding.etForgetEmail.setText("13800138000");
        scr.binding.etCode.setText("123456");
        scr.binding.etForgetPassword.setText("abc12345");
        scr.binding.etSecondPassword.setText("abc12346");
        // The button is selected once all fields are filled, so the click reaches the password
        // comparison.
        assertTrue(scr.binding.layoutForget.isSelected());
        scr.binding.layoutForget.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.dialog.isAdded());
        assertEquals(scr.getString(R.string.password_inconformity), scr.dialog.message);
    }

    @Test
    public void setsANewPasswordWithTheSentCodeAndRefusesAWrongCode() throws Exception {
        BackendServer server = BackendServer.local();
        // Puts 13 in front of the first nine digits of nanoTime, giving an eleven-digit number
        // that is new on each run.
        String account = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        // The password is sent already encrypted with ViewFinder.encryptPassword, so the sign-in
        // at the end, encrypted the same way, can match it.
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        RetrievePasswordActivity scr = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // The account field is still empty, so this request is refused with info_missing.
        scr.binding.cvCodeCountdown.performClick();
        LoginActivityTest.await(() -> scr.dialog != null && scr.dialog.isAdded());
        assertEquals(scr.getString(R.string.info_missing), scr.dialog.message);
        scr.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        scr.binding.etForgetEmail.setText(account);
        scr.binding.cvCodeCountdown.performClick();
        LoginActivityTest.await(() -> scr.dialog != null && scr.dialog.isAdded());
        assertEquals(scr.getString(R.string.get_vcode_success), scr.dialog.message);
        scr.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // 0000 is not the sent code; the message expected is the one ResponseCode gives for the
        // server's WRONG_CODE.
        scr.binding.etCode.setText("0000");
        scr.binding.etForgetPassword.setText("xyz12345");
        scr.binding.etSecondPassword.setText("xyz12345");
        scr.binding.layoutForget.performClick();
        LoginActivityTest.await(() -> scr.dialog.isAdded());
        assertEquals(ResponseCode.getCodeString(scr, Accounts.WRONG_CODE), scr.dialog.message);
        scr.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The code stored under the RESET purpose is the one that was sent, and the new passwords
        // typed earlier are still in their fields.
        scr.binding.etCode.setText(server.accounts.code(account, Accounts.RESET));
        scr.binding.layoutForget.performClick();
        LoginActivityTest.await(() -> scr.dialog.isAdded());
        assertEquals(scr.getString(R.string.retrieve_password_success), scr.dialog.message);
        BackendAccounts.signIn(account, ViewFinder.encryptPassword("xyz12345"));
    }
}
