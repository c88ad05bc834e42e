/*
 * Receives WeChat SDK callbacks. onCreate passes the launching intent to the shared API object,
 * which calls back onReq or onResp on this activity. On a successful login response, the one-time
 * code is exchanged for an access token through an asynchronous HTTP request, and the result goes
 * to an ActionCallback. Every other outcome is only logged.
 */
package com.selviro.sanshui.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.u_2;

import app.ui.callback.ActionCallback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.MyApplication;

import http.RequestBuilder;
import http.HttpClient;

import http.call.AsyncRequest;

/**
 * 微信登录、分享接收数据
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to happen in onCreate so the SDK can read the result carried by the intent and
        // dispatch it to this handler.
        MyApplication.iwxapi.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        // The activity finishes first, but the request enqueued below still runs and its callback
        // keeps a reference to this activity.
        finish();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "onResp OK");
                final String code;
                // Share results also arrive as ERR_OK but are not SendAuth.Resp, so they start no
                // request.
                if (resp instanceof SendAuth.Resp) {//登录信息
                    code = ((SendAuth.Resp) resp).code;
                    // The token-exchange URL carries the app id, the secret and the code as query
                    // parameters, with grant_type fixed to authorization_code.
                    String wxUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyApplication.WX_APP_ID + "&secret=" + MyApplication.WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
                    HttpClient handler = new HttpClient();
                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.url(wxUrl);
                    u_2 request = requestBuilder.build();
                    // The request is enqueued, so onResp returns at once and the response is
                    // handled later by an ActionCallback built with 7 and this activity.
                    new AsyncRequest(handler, request, false).enqueue(new ActionCallback(7, this));
                    Log.i("WXTest", "onResp code received");
                }
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
        }

    }
}
