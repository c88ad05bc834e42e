/*
 * Passes WeChat sign-in results to every registered LoginActivityHolder and fetches the WeChat
 * user profile. On success, each activity's loading dialog is closed and the returned user is sent
 * to the server through UserViewModel's thirdLogin call. On failure, each holder gets a delayed
 * task carrying the error. fetchUserInfo queries the WeChat user info endpoint and hands the reply
 * to a DispatchCallback bound to the manager.
 */
package app.speech;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.dialog.LoadingDialogFragment;
import app.dispatch.ActionTask;
import app.ui.listener.LoginActivityHolder;
import app.ui.listener.LoginResultCallback;
import app.viewmodel2.LoginCallback;
import app.viewmodel2.UserViewModel;
import http.HttpClient;
import http.RequestBuilder;
import http.call.AsyncRequest;
import media2.HandlerHolder;
import app.model.ThirdPartyUser;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.selviro.ai.ui.LoginActivity;

import java.util.HashSet;

public final class LoginManager {
    /**
     * Holders to notify. Being a HashSet, it gives no fixed notification order and calls a holder
     * added twice only once.
     */
    public final HashSet<LoginActivityHolder> callbacks = new HashSet<>();
    public IWXAPI api;
    /** The WeChat open platform app the sign-in goes through; registered once api is set up. */
    public String appId;
    public String appSecret;
    public boolean registered;
    public String accessToken;
    public String openId;
    public boolean loggedIn;

    public void notifyLoginSuccess(LoginPlatform platform, ThirdPartyUser resp) {
        for (LoginActivityHolder it : callbacks) {
            LoginActivity activity = it.activity;
            Logger.info(activity.tag, "thirdLoginCallback onSuccess " + platform + " " + resp);
            // WECHAT is the only platform handled; the default branch does nothing.
            switch (platform) {
                case WECHAT: {
                    LoadingDialogFragment loadingDialog = activity.loginCallbacks;
                    // Only a dialog that is currently added gets dismissed.
                    if (loadingDialog.isAdded()) {
                        loadingDialog.dismiss();
                    }
                    String key = (String) resp.key;
                    String type = String.valueOf(1);
                    String body = (String) resp.body;
                    String extra = (String) resp.extra;
                    UserViewModel viewModel = activity.viewModel;
                    LoginResultCallback resultCallback = new LoginResultCallback(activity, 1);
                    // The server's answer goes to LoginCallback mode 0, which wraps
                    // LoginResultCallback(activity, 1).
                    viewModel.api.thirdLogin(key, type, body, extra).enqueue(new LoginCallback(resultCallback, 0));
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void notifyLoginFail(LoginPlatform platform, String error) {
        for (LoginActivityHolder it : callbacks) {
            Logger.info(it.activity.tag, "thirdLoginCallback onFail " + platform + " " + error);
            // The error arrives 500 ms later on the shared handler, as ActionTask code 6 carrying
            // the holder and the message.
            HandlerHolder.handler.postDelayed(new ActionTask(it, 6, error), 500L);
        }
    }

    /**
     * Static, taking the manager so the DispatchCallback(15, manager) reply handler can reach it.
     * The request is enqueued, so this returns at once.
     */
    public static void fetchUserInfo(LoginManager manager, String at, String openid) {
        Logger.info("accessToken", "fetch user info");

        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                at + "&openid=" + openid;
        new AsyncRequest(new HttpClient(), new RequestBuilder()
                .url(userInfoUrl)
                .build(), false)
                .enqueue(new DispatchCallback(15, manager));
    }
}
