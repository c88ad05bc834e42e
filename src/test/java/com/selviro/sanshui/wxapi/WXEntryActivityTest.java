/*
 * Builds WXEntryActivity under Robolectric after placing a WeChat API object, made by the SDK's
 * factory, in the static MyApplication.iwxapi, then feeds onResp SendAuth responses carrying error
 * codes. One test checks that a cancel and a denial start no other activity; the other checks that
 * a cancel finishes the entry.
 */
package com.selviro.sanshui.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.MyApplication;

/** WeChat sign-in return without the WeChat app: the entry takes an empty call and a cancelled answer quietly. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void cancelledSignInDoesNothing() {
        // as the login screen sets it up before it asks WeChat
        MyApplication.iwxapi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), MyApplication.WX_APP_ID, true);
        // Robolectric's device has no WeChat app, and the test confirms that before relying on it.
        assertFalse(MyApplication.iwxapi.isWXAppInstalled());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        // The same response object is reused, so both error codes pass through onResp before the
        // check.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(resp);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void cancelledSignInClosesTheEntry() {
        // iwxapi is static, so each test sets it itself instead of depending on which test ran
        // first.
        MyApplication.iwxapi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), MyApplication.WX_APP_ID, true);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
