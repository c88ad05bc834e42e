package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.BackendAccounts;
import app.core.MultiTaskHolder;
import global.AppGlobals;
import tools.ViewFinder;

/**
 * The profile screen shows the signed-in user; a deletion the server does not take (no valid session) keeps the
 * session; the signed-in user's account is deleted, after which it signs in no more.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheUserAndDeletesTheAccount() throws Exception {
        String account = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setUserName(account);
        user.setNickName("Ann");
        user.setSex("2");
        MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
        AppGlobals.userSession.m(true);
        AppGlobals.userSession.p("token-7");
        AppGlobals.userSession.o(user);
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Ann", scr.binding.tvUserName.getText().toString());
        assertEquals(account, scr.binding.tvPhoneNumber.getText().toString());
        assertEquals(scr.getString(R.string.gender_male), scr.binding.tvSex.getText().toString());
        scr.binding.layoutEditPhone.performClick();
        assertEquals(EditPhoneActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        deleteAndAwait(scr);
        assertEquals(scr.getString(R.string.delete_failed), scr.tipsDialog.message);
        assertTrue(AppGlobals.userSession.h());
        scr.tipsDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        AppGlobals.userSession.p(BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345")));
        deleteAndAwait(scr);
        assertEquals(scr.getString(R.string.delete_successfully), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        try {
            BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345"));
            fail("a deleted account signed in");
        } catch (IOException refused) {
            // the account is gone
        }
    }

    private static void deleteAndAwait(UserInfoActivity scr) throws InterruptedException {
        scr.binding.layoutWriteOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scr.getString(R.string.account_deletion_tip), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityTest.await(() -> scr.tipsDialog.isAdded());
    }
}
