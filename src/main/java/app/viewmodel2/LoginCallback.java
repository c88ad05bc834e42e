/*
 * Wraps another f_2 callback and, by mode, logs as thirdLogin (0), registerUser (1) or login (any
 * other value). Failures pass straight to the delegate. For mode 0 and the default mode, a
 * response where m() holds and whose body has error code 0 is first saved into
 * UserSessionHolder.instance and the token preference. The delegate's d is then called for every
 * response.
 */
package app.viewmodel2;

import account.UserSessionHolder;

import com.bumptech.glide.manager.s_2;
import com.selviro.ai.data.response.LoginResponse;

import app.ai.callback.Logger;
import app.detector.TaggedTask;
import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

public final class LoginCallback implements f_2 {

    public final f_2 delegate;
    public final int mode;

    public LoginCallback(f_2 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        // All three cases forward the same way, so the mode has no effect on failures.
        switch (mode) {

            case 0: {
                delegate.a(call, t);
                break;
            }

            case 1: {
                delegate.a(call, t);
                break;
            }

            default: {
                delegate.a(call, t);
                break;
            }
        }
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        final s_2 userMgr = UserSessionHolder.instance;
        switch (mode) {

            case 0: {
                Logger.info(UserViewModel.TAG, "thirdLogin = " + response);
                if (response.m()) {
                    final LoginResponse responseBody = (LoginResponse) response.c;
                    Logger.info(UserViewModel.TAG, "thirdLogin data = " + responseBody);
                    // Session state changes only here: b becomes true, a non-null token goes into
                    // c and is persisted under KEY_USER_TOKEN, and C receives the user info. A
                    // null token leaves c and the stored preference as they were.
                    if (responseBody != null && responseBody.getErrorCode() == 0) {
                        // save
                        userMgr.b = true;
                        final String token = responseBody.getData().getToken();
                        if (token != null) {
                            userMgr.c = token;
                            TaggedTask.getInstance().putStringPref(UserViewModel.KEY_USER_TOKEN, token);
                        }
                        userMgr.C(responseBody.getData().getUserInfo());
                    }
                }
                // The delegate is called after any save above, so it sees the session already
                // updated.
                delegate.d(call, response);
                break;
            }

            case 1: {
                Logger.info(UserViewModel.TAG, "registerUser response = " + response);
                // Registration only logs and forwards, and no session state is written.
                delegate.d(call, response);
                break;
            }

            default: {
                Logger.info(UserViewModel.TAG, "login = " + response);
                if (response.m()) {
                    final LoginResponse responseBody = (LoginResponse) response.c;
                    Logger.info(UserViewModel.TAG, "login data = " + responseBody);
                    if (responseBody != null && responseBody.getErrorCode() == 0) {
                        // save
                        userMgr.b = true;
                        final String token = responseBody.getData().getToken();
                        if (token != null) {
                            userMgr.c = token;
                            TaggedTask.getInstance().putStringPref(UserViewModel.KEY_USER_TOKEN, token);
                        }
                        userMgr.C(responseBody.getData().getUserInfo());
                    }
                }
                delegate.d(call, response);
                break;
            }
        }
    }
}
