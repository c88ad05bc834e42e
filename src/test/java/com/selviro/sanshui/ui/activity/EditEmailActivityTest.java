/*
 * Tests the e-mail change screen. A malformed address stops at the format message, while a
 * well-formed one gets the code-sent toast from the local backend. A wrong code shows the server's
 * wrong-code text as mapped by ResponseCode, and the code read back from the server's account
 * store changes the address, which then appears in the stored user_info. The shared session is
 * reset at the end.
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

import com.selviro.ai.data.response.ResponseCode;

import app.core.MultiTaskHolder;
import backend.Accounts;
import backend.BackendServer;
import global.AppGlobals;

/**
 * The email screen asks for a code only for a well-formed email address; with the code the server sent (not a wrong
 * one) the signed-in user's e-mail is changed and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void codeRequestNeedsAWellFormedEmail() {
        EditEmailActivity scr = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        // user@mail has no dot after the @, and the screen's check refuses it.
        scr.binding.etEmail.setText("user@mail");
        scr.binding.layoutCode.performClick();
        // The looper is drained so that the message dialog fragment gets added before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.messageDialog.isAdded());
        assertEquals(scr.getString(R.string.email_format_error), scr.messageDialog.message);
    }

    @Test
    public void changesTheEmailWithTheSentCodeAndRefusesAWrongCode() throws Exception {
        BackendServer server = BackendServer.local();
        UserInfoActivityTest.signInAnAccount();
        // The nanoTime suffix makes the new address differ from run to run.
        String email = "new" + System.nanoTime() + "@mail.com";
        EditEmailActivity scr = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        scr.binding.etEmail.setText(email);
        scr.binding.layoutCode.performClick();
        LoginActivityTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scr.getString(R.string.get_vcode_success), ShadowToast.getTextOfLatestToast());
        // 0000 is expected not to match the code the server sent.
        scr.binding.etCode.setText("0000");
        scr.binding.layoutReplace.performClick();
        LoginActivityTest.await(() -> scr.messageDialog != null && scr.messageDialog.isAdded());
        assertEquals(ResponseCode.getCodeString(scr, Accounts.WRONG_CODE), scr.messageDialog.message);
        // Dismissing the dialog and draining the looper remove it, so the next isAdded wait only
        // succeeds for the new message.
        scr.messageDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // server.accounts.code returns the code the server issued for this address with the CHANGE
        // purpose, so the test can enter it without an inbox.
        scr.binding.etCode.setText(server.accounts.code(email, Accounts.CHANGE));
        scr.binding.layoutReplace.performClick();
        LoginActivityTest.await(() -> scr.messageDialog.isAdded());
        assertEquals(scr.getString(R.string.modification_successful), scr.messageDialog.message);
        // The stored user_info holds the new address, so the change outlives this screen.
        assertTrue(MultiTaskHolder.getInstance().readString("user_info", "").contains(email));
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }
}
