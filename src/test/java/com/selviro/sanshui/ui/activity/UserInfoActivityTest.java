package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.MultiTaskHolder;
import global.AppGlobals;

/** The profile screen shows the signed-in user; a deletion the server did not take keeps the session. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheUserAndReportsAFailedDeletion() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setUserName("13800138000");
        user.setNickName("Ann");
        user.setSex("2");
        MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
        AppGlobals.userSession.m(true);
        AppGlobals.userSession.p("token-7");
        AppGlobals.userSession.o(user);
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Ann", scr.binding.tvUserName.getText().toString());
        assertEquals("13800138000", scr.binding.tvPhoneNumber.getText().toString());
        assertEquals(scr.getString(R.string.gender_male), scr.binding.tvSex.getText().toString());
        scr.binding.layoutEditPhone.performClick();
        assertEquals(EditPhoneActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        scr.binding.layoutWriteOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scr.getString(R.string.account_deletion_tip), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the deletion goes to the base URL, where nothing answers: the screen says it failed
        for (int i = 0; i < 200 && !scr.tipsDialog.isAdded(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(scr.getString(R.string.delete_failed), scr.tipsDialog.message);
        assertTrue(AppGlobals.userSession.h());
    }
}
