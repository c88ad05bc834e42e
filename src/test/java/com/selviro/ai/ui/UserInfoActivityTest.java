package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.ai.data.response.UserInfo;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.UserSessionHolder;

/** The account page: shows the signed-in user; logging out asks first, then ends the session and leads to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheUserAndLogsOutAfterConfirming() {
        UserInfo user = new UserInfo();
        user.setNickName("Lin");
        user.setEmail("lin@example.com");
        UserSessionHolder.instance.C(user);
        UserSessionHolder.instance.b = true;
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Lin", screen.binding.tvNickname.getText().toString());
        assertEquals("lin@example.com", screen.binding.tvEmail.getText().toString());

        screen.binding.tvLogout.performClick();
        assertEquals(screen.getString(R.string.logout_tip), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSessionHolder.instance.b);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
