package app.speech;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.dialog.LoadingDialogFragment;
import app.dispatch.ActionTask;
import app.ui.listener.LoginActivityHolder;
import app.ui.listener.LoginResultCallback;
import app.viewmodel2.LoginCallback;
import app.viewmodel2.UserViewModel;
import http.HttpRequest;
import http.ResponseHandler;
import http.call.AsyncRequest;
import media2.HandlerHolder;
import net.HttpResponse;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.selviro.ai.ui.LoginActivity;

import java.util.HashSet;

public final class LoginManager {
    public final HashSet<LoginActivityHolder> callbacks = new HashSet<>();
    public IWXAPI api;
    public String accessToken;
    public String openId;
    public boolean loggedIn;

    /**
     * For WeChat, each registered activity closes its loading dialog if it is shown. It then sends
     * key, body and extra to thirdLogin with type "1". Other platforms do nothing.
     */
    public void notifyLoginSuccess(LoginPlatform platform, HttpResponse resp) {
        for (LoginActivityHolder it : callbacks) {
            LoginActivity activity = it.activity;
            Logger.info(activity.logTag, "thirdLoginCallback onSuccess " + platform + " " + resp);
            switch (platform) {
                case WECHAT: {
                    LoadingDialogFragment loadingDialog = activity.loadingDialog;
                    if (loadingDialog.isAdded()) {
                        loadingDialog.dismissInternal(false, false);
                    }
                    // These response fields are cast to String; a value of any other type throws
                    // ClassCastException.
                    String key = (String) resp.key;
                    String type = String.valueOf(1);
                    String body = (String) resp.body;
                    String extra = (String) resp.extra;
                    UserViewModel viewModel = activity.userViewModel;
                    LoginResultCallback resultCallback = new LoginResultCallback(activity, 1);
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
            Logger.info(it.activity.logTag, "thirdLoginCallback onFail " + platform + " " + error);
            // Failure reaches each screen 500 ms later through the shared handler, not right away.
            HandlerHolder.instance.postDelayed(new ActionTask(it, 6, error), 500L);
        }
    }

    /**
     * Requests the WeChat user profile for the given access token and openid. The response is
     * handed to DispatchCallback together with manager.
     */
    public static void fetchUserInfo(LoginManager manager, String at, String openid) {
        Logger.info("accessToken", "fetch user info");

        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                at + "&openid=" + openid;
        new AsyncRequest(new ResponseHandler(), new HttpRequest()
                .url(userInfoUrl)
                .build(), false)
                .enqueue(new DispatchCallback(15, manager));
    }
}
