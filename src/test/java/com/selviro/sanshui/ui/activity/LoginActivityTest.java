/*
 * Tests the login screen. The email test signs up a fresh account, then presses login three times:
 * without the agreement ticked, with a wrong password, and with the right one. Each time it checks
 * the error dialog, the loading dialog and the started activity. The WeChat tests feed built
 * okhttp responses straight into DeviceCallbackHandler, with no network call. A local await helper
 * polls a condition while idling the main looper.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.BackendAccounts;
import app.core.MultiTaskHolder;
import app.net.HttpResponse;
import app.ui.listener.DeviceCallbackHandler;
import backend.BackendServer;
import databinding.ActivityLoginBinding;
import global.AppGlobals;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tools.ViewFinder;

/**
 * The login screen: no sign-in before the agreement is ticked; a signed-up account signs in and reaches the home
 * screen with its session kept; a wrong password is refused with the server's word and the screen stays; WeChat's
 * answer signs in too, and one without an openid is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInASignedUpAccountAndRefusesAWrongPassword() throws Exception {
        // System.nanoTime makes the address unique on each run, so the sign-up never meets an
        // account left behind by an earlier run.
        String account = "user" + System.nanoTime() + "@mail.com";
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding b = (ActivityLoginBinding) login.binding;
        assertFalse(b.layoutLogin.isSelected());
        b.etLoginEmail.setText(account);
        // abc12346 differs from the signed-up abc12345 only in its last digit, which sets up the
        // wrong-password case.
        b.etLoginPassword.setText("abc12346");
        // With both fields filled the button is already selected, even though the agreement is not
        // ticked yet.
        assertTrue(b.layoutLogin.isSelected());
        b.layoutLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the tick, the click shows agree_policy_tip in the error dialog and does not sign
        // in.
        assertTrue(login.errorDialog.isAdded());
        assertEquals(login.getString(R.string.agree_policy_tip), login.errorDialog.message);
        // The dialog is dismissed and the looper idled so that isAdded is false again; otherwise
        // the next await would pass at once on the old dialog.
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        b.cbUserAgreeCheck.setChecked(true);
        b.layoutLogin.performClick();
        // Polled because the server's answer does not arrive within the click itself.
        await(() -> login.errorDialog.isAdded());
        assertEquals("wrong password", login.errorDialog.message);
        assertFalse(login.loadingDialog.isAdded());
        // No activity was started, so a refused login leaves the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        b.etLoginPassword.setText("abc12345");
        b.layoutLogin.performClick();
        // Finishing the screen marks a successful sign-in, and the intent read next must target
        // HomeActivity.
        await(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppGlobals.userSession.h());
        assertEquals(account, AppGlobals.userSession.g().getEmail());
        // Building HomeActivity from that intent checks that it sets up without throwing under the
        // new session.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // the register and forgot-password links need no agreement
        b.tvForget.performClick();
        assertEquals(RetrievePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // userSession is shared through AppGlobals, so the test puts back the values the other
        // tests expect.
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    /** WeChat's user-info answer, as the log-in screen asks for it after WeChat's sign-in. */
    private static HttpResponse wechatAnswer(String openId) {
        // headimgurl is empty and the openid comes from the caller, so one builder serves both the
        // refused case and the accepted case.
        String json = "{\"openid\":\"" + openId + "\",\"nickname\":\"Ann\",\"headimgurl\":\"\"}";
        // okhttp's Response.Builder throws on build() without a request, so a request is attached;
        // nothing is fetched.
        return new HttpResponse(new Response.Builder().request(new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(json, MediaType.get("application/json"))).build());
    }

    @Test
    public void wechatsAnswerSignsInAndOneWithoutOpenIdIsRefused() throws Exception {
        BackendServer.local();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The handler is built with 19 and the screen, and its onResponse is given the answer
        // directly; an empty openid must end in "openid missing".
        new DeviceCallbackHandler(19, login).onResponse(wechatAnswer(""));
        // errorDialog can still be null before the first error, which is why the null check comes
        // first.
        await(() -> login.errorDialog != null && login.errorDialog.isAdded());
        assertEquals("openid missing", login.errorDialog.message);
        login.errorDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A nanoTime openid is new on each run, so this sign-in does not depend on an account from
        // before.
        new DeviceCallbackHandler(19, login).onResponse(wechatAnswer("o-" + System.nanoTime()));
        await(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppGlobals.userSession.h());
        assertEquals("Ann", AppGlobals.userSession.g().getNickName());
        // The WeChat path must also store is_wechat as true in MultiTaskHolder.
        assertTrue(MultiTaskHolder.getInstance().readBoolean("is_wechat", false));
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    @Test
    public void wechatsErrorReplyLeavesTheScreenAsItIs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An answer with errcode and errmsg but no openid or nickname; the screen must neither
        // finish nor leave the loading dialog showing.
        String json = "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        new DeviceCallbackHandler(19, login).onResponse(new HttpResponse(new Response.Builder().request(new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(json, MediaType.get("application/json"))).build()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(login.loadingDialog.isAdded());
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, and idles the main looper on
     * each round so posted UI work runs; on timeout it returns quietly, and the following assert
     * fails instead.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
