/*
 * Handles WeChat SDK callbacks for a login request. onCreate and onNewIntent pass the incoming
 * intent to an IWXAPI built from the configured app id, and the SDK then calls back onReq or
 * onResp. onResp closes the screen and, for an authorization response, either reports a failure to
 * the shared LoginManager or sends the returned code to WeChat's OAuth token endpoint.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ai.callback.Logger;
import app.speech.LoginHolder;
import app.speech.LoginManager;
import app.speech.LoginPlatform;
import app.speech.SettingsHolder;
import app.callback2.TaskCallback;
import http.HttpClient;
import http.RequestBuilder;
import call.AsyncRequest;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which Android only calls after onCreate has
     * run.
     */
    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SettingsHolder.settings.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent rather than the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
        Logger.info("WXEntryActivity", "onReq " + req);
    }

    @Override
    public final void onResp(BaseResp resp) {
        // finish only schedules the close, so the rest of the method still runs while the screen
        // goes away after WeChat returns.
        finish();
        Logger.info("WXEntryActivity", "onResp " + resp);
        LoginManager manager = LoginHolder.instance;
        // 1: SendAuth response
        if (resp.getType() == 1) {
            int errCode = resp.errCode;
            // The nested checks sort the SDK codes: -4 is a denied authorization, -2 a user
            // cancel, 0 success, and any other code a generic failure. Each failure logs and
            // notifies the manager with its own message.
            if (errCode != -4) {
                if (errCode != -2) {
                    if (errCode != 0) {
                        Logger.info("ThirdLoginManager", "\u6388\u6743\u5931\u8d25");
                        manager.notifyLoginFail(LoginPlatform.WECHAT, "\u5fae\u4fe1\u6388\u6743\u5931\u8d25");
                    } else {
                        String code = ((SendAuth.Resp) resp).code;
                        Logger.info("ThirdLoginManager", "code received");
                        // The one-time code is exchanged for an access token using the manager's
                        // app id and secret. The reply is handled by TaskCallback kind 7, not
                        // here.
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + manager.appId + "&secret=" + manager.appSecret
                                + "&code=" + code + "&grant_type=authorization_code";
                        HttpClient client = new HttpClient();
                        RequestBuilder builder = new RequestBuilder();
                        builder.url(url);
                        androidx.appcompat.widget.u_2 request = builder.build();
                        new AsyncRequest(client, request, false).enqueue(new TaskCallback(7, manager));
                    }
                } else {
                    Logger.info("ThirdLoginManager", "\u7528\u6237\u53d6\u6d88\u6388\u6743");
                    manager.notifyLoginFail(LoginPlatform.WECHAT, "\u5fae\u4fe1\u7528\u6237\u53d6\u6d88\u6388\u6743");
                }
            } else {
                Logger.info("ThirdLoginManager", "\u7528\u6237\u62d2\u7edd\u6388\u6743");
                manager.notifyLoginFail(LoginPlatform.WECHAT, "\u5fae\u4fe1\u7528\u6237\u62d2\u7edd\u6388\u6743");
            }
        }
    }
}
