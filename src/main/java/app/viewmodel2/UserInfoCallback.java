/*
 * Handles the user-info call. On a response where m() holds and the body has error code 0, it
 * reports the user info through onSuccess, sets the session's b to true and passes the info to C.
 * Every other path, a included, calls onError2 and sets b to false.
 */
package app.viewmodel2;

import account.UserSessionHolder;

import com.bumptech.glide.manager.s_2;
import com.selviro.ai.data.response.UserInfoResponse;

import app.ai.callback.Logger;
import ui.UserResultCallback;
import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

public final class UserInfoCallback implements f_2 {

    public final ResultCallback callback;

    public UserInfoCallback(UserResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        Logger.info(UserViewModel.TAG, "getUserInfo onFailure" + t);
        final s_2 userMgr = UserSessionHolder.instance;
        userMgr.b = false;
        callback.onError2();
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        Logger.info(UserViewModel.TAG, "getUserInfo " + response);
        if (response.m()) {
            final s_2 userMgr = UserSessionHolder.instance;
            final UserInfoResponse responseBody = (UserInfoResponse) response.c;

            if (responseBody == null) {
                callback.onError2();
                userMgr.b = false;
                return;
            }

            // Any non-zero code, for example 401, fails the same way as a null body, after the
            // server message is logged.
            if (responseBody.getErrorCode() != 0) {
                callback.onError2();

                Logger.info(UserViewModel.TAG, "getUserInfo " + responseBody.getMessage());
                userMgr.b = false;

                return;
            }

            // onSuccess runs before b and C are updated, so a callback that reads
            // UserSessionHolder.instance still sees the earlier values.
            callback.onSuccess(responseBody.getData().getUserInfo());

            // save user info
            userMgr.b = true;
            userMgr.C(responseBody.getData().getUserInfo());
        } else {
            callback.onError2();
            final s_2 userMgr = UserSessionHolder.instance;
            userMgr.b = false;
        }
    }
}
