/*
 * Registers and signs in a fresh account using the output of ViewFinder.encryptPassword, then
 * drives the password screen. A click with only the old field filled shows no dialog, and a wrong
 * old password shows the server's wrong-old-password text. The right old password changes it, and
 * signing in with the new password at the end checks that the server took the change.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.BackendAccounts;
import backend.Accounts;
import global.AppGlobals;
import tools.ViewFinder;

/**
 * The password screen sends nothing while a field is empty; the signed-in user's password is changed, after which
 * it signs in; a wrong old password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    @Test
    public void changesThePasswordAndRefusesAWrongOldOne() throws Exception {
        String account = "pw" + System.nanoTime() + "@mail.com";
        // The same encryptPassword form is used both to register here and for the sign-in at the
        // end.
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        AppGlobals.userSession.p(BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345")));
        EditPasswordActivity scr = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        // abc1234x differs from the real password only in its last character.
        scr.binding.etOldPassword.setText("abc1234x");
        scr.binding.layoutComplete.performClick();
        // With the new password still empty, no dialog is created, so the field stays null.
        assertNull(scr.messageDialog);
        scr.binding.etNewPassword.setText("abc123456");
        scr.binding.layoutComplete.performClick();
        // The dialog field is null until the first answer arrives, hence the null check inside the
        // wait.
        LoginActivityTest.await(() -> scr.messageDialog != null && scr.messageDialog.isAdded());
        assertEquals(ResponseCode.getCodeString(scr, Accounts.WRONG_OLD_PASSWORD), scr.messageDialog.message);
        scr.messageDialog.dismiss();
        // Dismissing the dialog and draining the looper remove it, so the next wait only succeeds
        // for the new dialog.
        shadowOf(Looper.getMainLooper()).idle();

        scr.binding.etOldPassword.setText("abc12345");
        scr.binding.layoutComplete.performClick();
        LoginActivityTest.await(() -> scr.messageDialog.isAdded());
        assertEquals(scr.getString(R.string.modification_successful), scr.messageDialog.message);
        // This sign-in uses the new password, which works only if the change reached the server.
        BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc123456"));
        AppGlobals.userSession.p("");
    }
}
