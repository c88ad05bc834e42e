/*
 * Handles the result of a user-info network call by updating the shared login state object taken
 * from AppGlobals when the listener is built.
 */
package app.device4;

import com.selviro.sanshui.data.response.UserInfoResponse;

import global.AppGlobals;
import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

public final class UserInfoListener implements ErrorCallback {
    public final com.bumptech.glide.SignedInUser userState;

    public UserInfoListener() {
        this.userState = AppGlobals.loginState;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        Logger.error("LoginManager", "getUserInfoFromNet error");
        // A failed call passes false to the state's m, the same method the success path calls with
        // true.
        this.userState.m(false);
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        Logger.info("LoginManager", "getUserInfoFromNet response = " + response);
        // A response that is not ready is ignored and leaves the state untouched. A missing body
        // is only logged.
        if (!response.isReady()) {
            return;
        }
        UserInfoResponse info = (UserInfoResponse) response.factory;
        if (info == null) {
            Logger.error("LoginManager", "getUserInfoFromNet error");
        } else {
            Logger.info("LoginManager", "getUserInfoFromNet info  " + info);
            // Only error code 0 updates the state: m(true) first, then o with the nested user
            // info. Any other code leaves the state as it was.
            if (info.getErrorCode() == 0) {
                com.bumptech.glide.SignedInUser state = this.userState;

                state.m(true);
                state.o(info.getData().getUserInfo());
            }
        }
    }
}
