/*
 * Handles the reply to the user-info request and updates the login state object taken from
 * CommonUtils.loginManager. A failure sets its b to false. A successful response with a body and
 * error code 0 sets b to true and passes the user info to C. A non-successful response, a null
 * body, or a non-zero error code leave b unchanged.
 */
package app.speech;

import app.ai.callback.Logger;
import app.common.CommonUtils;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import com.selviro.ai.data.response.UserInfoResponse;

public final class UserInfoCallback implements ErrorCallback {
    /**
     * Captured once in the constructor, so later changes to CommonUtils.loginManager are not seen.
     */
    public final com.bumptech.glide.manager.s_2 userState;

    @Override
    public final void onFailure(Call call, Throwable t) {
        Logger.error("LoginManager", "getUserInfoFromNet error");
        userState.b = false;
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        Logger.info("LoginManager", "getUserInfoFromNet response = " + response);
        if (!response.isSuccessful()) {
            // An unsuccessful HTTP reply returns without logging or touching b.
            return;
        }

        UserInfoResponse body = (UserInfoResponse) response.body;
        if (body == null) {
            Logger.error("LoginManager", "getUserInfoFromNet error");
            return;
        }

        Logger.info("LoginManager", "getUserInfoFromNet info  " + body);
        // A non-zero error code falls through, so b keeps its old value.
        if (body.getErrorCode() == 0) {
            userState.b = true;
            userState.C(body.getData().getUserInfo());
        }
    }
    public UserInfoCallback() {
        userState = CommonUtils.loginManager;
    }
}
