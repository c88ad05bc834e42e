/*
 * Tests the phone change screen against the local backend. A ten-digit number is refused on click
 * even though the replace button is selected. A fresh eleven-digit number gets a code toast, a
 * wrong code shows the server's wrong-code text, and the code the server issued changes the
 * number. The new number then appears both as the session user's name and in the stored user_info,
 * and the shared session is reset at the end.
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
 * The phone screen takes only an 11-digit number; with the code the server sent (not a wrong one) the signed-in
 * user's number is changed and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    @Test
    public void replacementNeedsAnElevenDigitNumber() {
        EditPhoneActivity scr = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        // 1380013800 has ten digits, one short of the required eleven.
        scr.binding.etEmail.setText("1380013800");
        scr.binding.etCode.setText("1234");
        // With both fields filled the button is already selected, so the length is checked when it
        // is clicked and not by leaving the button unselected.
        assertTrue(scr.binding.layoutReplace.isSelected());
        scr.binding.layoutReplace.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scr.tipDialog.isAdded());
        assertEquals(scr.getString(R.string.phone_format_error), scr.tipDialog.message);
    }

    @Test
    public void changesThePhoneNumberWithTheSentCodeAndRefusesAWrongCode() throws Exception {
        BackendServer server = BackendServer.local();
        UserInfoActivityTest.signInAnAccount();
        // Three digits plus the first eight digits of nanoTime make eleven, for example 139 plus
        // 12345678 gives 13912345678; this relies on nanoTime having at least eight digits.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        EditPhoneActivity scr = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        scr.binding.etEmail.setText(phone);
        scr.binding.layoutCode.performClick();
        LoginActivityTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scr.getString(R.string.get_vcode_success), ShadowToast.getTextOfLatestToast());
        scr.binding.etCode.setText("0000");
        scr.binding.layoutReplace.performClick();
        LoginActivityTest.await(() -> scr.tipDialog != null && scr.tipDialog.isAdded());
        assertEquals(ResponseCode.getCodeString(scr, Accounts.WRONG_CODE), scr.tipDialog.message);
        // Dismissing the dialog and draining the looper remove it, so the next isAdded wait only
        // succeeds for the new tip.
        scr.tipDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The code is the one the server issued for this number with the CHANGE purpose.
        scr.binding.etCode.setText(server.accounts.code(phone, Accounts.CHANGE));
        scr.binding.layoutReplace.performClick();
        LoginActivityTest.await(() -> scr.tipDialog.isAdded());
        assertEquals(scr.getString(R.string.modification_successful), scr.tipDialog.message);
        assertEquals(phone, AppGlobals.userSession.g().getUserName());
        // The stored user_info is checked as well, so the new number outlives this screen.
        assertTrue(MultiTaskHolder.getInstance().readString("user_info", "").contains(phone));
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }
}
