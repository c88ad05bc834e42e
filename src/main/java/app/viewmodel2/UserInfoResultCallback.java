package app.viewmodel2;

import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.data.response.UserInfoResponse;

import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

/**
 * The answer of getUserInfo: a good one replaces the session's user and goes to onSuccess; an
 * answer the server refuses (HTTP error or an error code: the session is no longer valid) goes
 * to onError. A failed transport only logs, so the session stays.
 */
public final class UserInfoResultCallback implements f_2 {
    public final app.viewmodel.ResultCallback callback;

    public UserInfoResultCallback(app.viewmodel.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        Logger.info(UserViewModel.TAG, "getUserInfo " + t);
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        UserInfoResponse body = response.m() ? (UserInfoResponse) response.c : null;
        Logger.info(UserViewModel.TAG, "getUserInfo response " + body);
        UserInfo user = body != null && body.getErrorCode() == 0 && body.getData() != null
                ? body.getData().getUserInfo() : null;
        if (user == null) {
            callback.onError();
            return;
        }
        Logger.session.C(user);
        callback.onSuccess(user);
    }
}
