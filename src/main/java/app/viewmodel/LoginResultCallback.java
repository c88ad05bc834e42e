/*
 * Wraps another ErrorCallback for the register and login requests and always passes each call on
 * to it, with kind choosing the extra work. Failures are forwarded unchanged for every kind. For a
 * response, kind 0 only logs. Kinds 1, 2 and any other value also log, then, when the reply is
 * ready, parsed and carries error code 0, copy data from it into the global user store. That
 * update happens before the delegate runs, so the delegate sees the store already changed.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.LoginResponse;

import global.AppGlobals;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;

public final class LoginResultCallback implements ErrorCallback {
    /**
     * 0 for registration (per its log tag), 1 and any value outside 0 to 2 for a login that stores
     * all four fields, 2 for a login that stores only the token and shop info.
     */
    public final int kind;
    public final ErrorCallback delegate;

    public LoginResultCallback(ErrorCallback errorCallback, int i) {
        this.kind = i;
        this.delegate = errorCallback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                this.delegate.onFailure(call, th);
                break;
            case 1:
                this.delegate.onFailure(call, th);
                break;
            case 2:
                this.delegate.onFailure(call, th);
                break;
            default:
                this.delegate.onFailure(call, th);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, MediaHelper mediaHelper) {
        // The store is read before the switch even for kind 0, which never uses it.
        com.bumptech.glide.SignedInUser userStore = AppGlobals.userStore;
        switch (this.kind) {
            case 0:
                Logger.info("UserViewModel", "registerUser response = " + mediaHelper);
                this.delegate.onResponse(call, mediaHelper);
                return;
            case 1:
                Logger.info("UserViewModel", "login = " + mediaHelper);
                // A reply that is not ready skips the store update but is still handed to the
                // delegate.
                if (mediaHelper.isReady()) {
                    LoginResponse loginResponse = (LoginResponse) mediaHelper.factory;
                    Logger.info("UserViewModel", "login data = " + loginResponse);
                    // A code-0 reply must carry data, since getData is dereferenced without a
                    // check; the four calls then pass true, the token, the user info and the shop
                    // info to m, p, o and n in that order.
                    if (loginResponse != null && loginResponse.getErrorCode() == 0) {
                        userStore.m(true);
                        userStore.p(loginResponse.getData().getToken());
                        userStore.o(loginResponse.getData().getUserInfo());
                        userStore.n(loginResponse.getData().getShopInfo());
                    }
                }
                this.delegate.onResponse(call, mediaHelper);
                return;
            case 2:
                Logger.info("UserViewModel", "login = " + mediaHelper);
                if (mediaHelper.isReady()) {
                    LoginResponse loginResponse2 = (LoginResponse) mediaHelper.factory;
                    Logger.info("UserViewModel", "login data = " + loginResponse2);
                    // Unlike kind 1, only p and n are called here; m and o are not called.
                    if (loginResponse2 != null && loginResponse2.getErrorCode() == 0) {
                        userStore.p(loginResponse2.getData().getToken());
                        userStore.n(loginResponse2.getData().getShopInfo());
                    }
                }
                this.delegate.onResponse(call, mediaHelper);
                return;
            default:
                Logger.info("UserViewModel", "login = " + mediaHelper);
                if (mediaHelper.isReady()) {
                    LoginResponse loginResponse3 = (LoginResponse) mediaHelper.factory;
                    Logger.info("UserViewModel", "login data = " + loginResponse3);
                    // Same steps as kind 1.
                    if (loginResponse3 != null && loginResponse3.getErrorCode() == 0) {
                        userStore.m(true);
                        userStore.p(loginResponse3.getData().getToken());
                        userStore.o(loginResponse3.getData().getUserInfo());
                        userStore.n(loginResponse3.getData().getShopInfo());
                    }
                }
                this.delegate.onResponse(call, mediaHelper);
                return;
        }
    }
}
