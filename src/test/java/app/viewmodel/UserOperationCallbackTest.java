/*
 * Hands an accepted deletion answer to UserOperationCallback while a signed-in user is stored and
 * UserInfoActivity is open. The session and the stored token must be cleared, and the tips dialog
 * must show the deletion message. Its OK button must then start LoginActivity and finish the
 * screen.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.sanshui.data.response.UserInfo;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.lifecycle.viewmodel.MediaHelper;
import app.core.MultiTaskHolder;
import app.ui.callback.ActionCallback;
import app.ui.callback.UserInfoCallback;
import global.AppGlobals;
import retrofit2.Response;

/** The stored session after an account deletion the server took: signed out, token gone, back to login. */
@RunWith(RobolectricTestRunner.class)
public class UserOperationCallbackTest {

    @Test
    public void acceptedDeletionSignsOutAndLeadsToLogin() {
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setSex("1");
        // The session starts signed in with a token and a user, so the test can see each of them
        // cleared.
        AppGlobals.userSession.m(true);
        AppGlobals.userSession.p("token-7");
        AppGlobals.userSession.o(user);
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // the answer the deletion request gets, as the HTTP layer hands it over
        CommonResponse ok = new Gson().fromJson("{\"errorCode\":0}", CommonResponse.class);
        new UserOperationCallback(new ActionCallback(0, new UserInfoCallback(scr, 0)), 2).onResponse(null, new MediaHelper(Response.success(ok)));
        // Idling runs whatever the callback posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppGlobals.userSession.h());
        // The default x tells a removed key from an emptied one: the check passes only if the
        // token is stored as an empty string.
        assertEquals("", MultiTaskHolder.getInstance().readString("user_token", "x"));
        assertEquals(scr.getString(R.string.delete_successfully), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scr.isFinishing());
    }
}
