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

import config.AppFlags;

import http.HttpRequest;
import http.ResponseHandler;

import network.AsyncRequest;

/**
 * 微信登录、分享接收数据
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFlags.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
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
                if (resp instanceof SendAuth.Resp) {//登录信息
                    code = ((SendAuth.Resp) resp).code;
                    String wxUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppFlags.appId + "&secret=" + AppFlags.appSecret + "&code=" + code + "&grant_type=authorization_code";
                    ResponseHandler handler = new ResponseHandler();
                    HttpRequest requestBuilder = new HttpRequest();
                    requestBuilder.url(wxUrl);
                    u_2 request = requestBuilder.build();
                    new AsyncRequest(handler, request, false).enqueue(new ActionCallback(7, this));
                    Log.i("WXTest", "onResp code received");
                }
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
        }

    }
}
