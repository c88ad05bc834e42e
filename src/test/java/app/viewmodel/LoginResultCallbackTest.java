/*
 * Feeds prepared login answers straight into LoginResultCallback.onResponse and checks three
 * things: the stored preferences, the static user session and the next started activity. A guest
 * answer goes home with only the token stored. A refused sign-in changes nothing. An accepted
 * sign-in stores the token and the user JSON and finishes the login screen.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.selviro.sanshui.data.response.LoginResponse;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.lifecycle.viewmodel.MediaHelper;
import app.core.MultiTaskHolder;
import app.ui.callback.LoginClickListener;
import global.AppGlobals;
import retrofit2.Response;

/** The stored session: a guest answer stores a token but no user; a sign-in answer stores all and goes home. */
@RunWith(RobolectricTestRunner.class)
public class LoginResultCallbackTest {

    @Test
    public void answersOfTheSignInFillTheSession() {
        // The user session is static, so it is reset before the first answer to keep state from
        // earlier tests out.
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
        AppGlobals.userSession.o(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showLoading(); // as the guest link does before it asks
        shadowOf(Looper.getMainLooper()).idle();
        new LoginResultCallback(new LoginClickListener(login, 3), 2).onResponse(null, answer(0, "guest-token", null));
        // With the empty default, a missing token reads as empty and fails the check.
        assertEquals("guest-token", MultiTaskHolder.getInstance().readString("user_token", ""));
        assertFalse(AppGlobals.userSession.h());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // a refused sign-in stores nothing and stays on the login screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        // Error code 1001 is a refusal here, even though user data is included.
        new LoginResultCallback(new LoginClickListener(again, 0), 1).onResponse(null, answer(1001, "bad", "{\"uid\":\"9\"}"));
        assertFalse(AppGlobals.userSession.h());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        // Loading is shown again before the next answer, as before each request.
        again.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        new LoginResultCallback(new LoginClickListener(again, 0), 1).onResponse(null, answer(0, "user-token", "{\"uid\":\"9\",\"nickName\":\"Ann\",\"sex\":\"2\"}"));
        assertTrue(AppGlobals.userSession.h());
        assertEquals("Ann", AppGlobals.userSession.g().getNickName());
        assertEquals("user-token", MultiTaskHolder.getInstance().readString("user_token", ""));
        // The user is kept as JSON, so the check only looks for the uid field within it.
        assertTrue(MultiTaskHolder.getInstance().readString("user_info", "").contains("\"uid\":\"9\""));
        assertTrue(again.isFinishing());
    }

    /**
     * Builds the body as JSON text and parses it with Gson. For example, answer(0, "t", null)
     * gives {"errorCode":0,"data":{"token":"t"}}, and a non-null user appends ,"userInfo": plus
     * that JSON inside data. Response.success wraps the result as a 200 response.
     */
    private static MediaHelper answer(int code, String token, String user) {
        String json = "{\"errorCode\":" + code + ",\"data\":{\"token\":\"" + token + "\"" + (user == null ? "" : ",\"userInfo\":" + user) + "}}";
        return new MediaHelper(Response.success(new Gson().fromJson(json, LoginResponse.class)));
    }
}
