/*
 * Handles the response of one profile-edit call, with mode choosing the case: 0 logs as editPhone,
 * 1 as editEmail, 2 as editNickname and any other value as editAvatar. When the body has error
 * code 0, value is written into the shared UserSessionHolder.instance object through a setter on
 * m(). The a path and a null body always end in onError2.
 */
package app.viewmodel2;

import account.UserSessionHolder;

import com.bumptech.glide.manager.s_2;
import com.selviro.ai.data.response.CommonResponse;

import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

public final class EditProfileCallback implements f_2 {

    public final ResultCallback callback;
    /**
     * The new phone, email, nickname or icon URL, stored locally only after the server returns
     * error code 0.
     */
    public final String value;
    public final int mode;

    public EditProfileCallback(ResultCallback callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        // Every mode ends in onError2 and the mode only picks the log label; the default case logs
        // nothing.
        switch (mode) {

            case 0:
                Logger.info(UserViewModel.TAG, "editPhone " + t);
                callback.onError2();
                break;

            case 1:
                Logger.info(UserViewModel.TAG, "editEmail " + t);
                callback.onError2();
                break;

            case 2:
                Logger.info(UserViewModel.TAG, "editNickname " + t);
                callback.onError2();
                break;

            default:
                callback.onError2();
                break;
        }
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        s_2 userMgr = UserSessionHolder.instance;
        switch (mode) {

            case 0: {
                Logger.info(UserViewModel.TAG, "editPhone " + response);
                CommonResponse responseBody = (CommonResponse) response.c;

                if (responseBody == null) {
                    callback.onError2();
                    break;
                }

                // Modes 0 and 1 call onSuccess with the whole body before the code is checked. So
                // a body with error code 5 still reaches onSuccess, and the caller must read the
                // code itself; only the local store is skipped.
                callback.onSuccess(responseBody);

                if (responseBody.getErrorCode() == 0) {
                    Logger.info(UserViewModel.TAG, "editPhone SUCCESS " + responseBody.getMessage());
                    // The phone value is stored through setUserName.
                    userMgr.m().setUserName(value);
                } else {
                    Logger.error(UserViewModel.TAG, "editPhone error " + responseBody.getMessage());
                }

                break;
            }

            case 1: {
                Logger.info(UserViewModel.TAG, "editEmail " + response);
                CommonResponse responseBody = (CommonResponse) response.c;

                if (responseBody == null) {
                    callback.onError2();
                    break;
                }

                callback.onSuccess(responseBody);

                if (responseBody.getErrorCode() == 0) {
                    Logger.info(UserViewModel.TAG, "editEmail SUCCESS " + responseBody.getMessage());
                    userMgr.m().setEmail(value);
                } else {
                    Logger.error(UserViewModel.TAG, "editEmail error " + responseBody.getMessage());
                }

                break;
            }

            case 2: {
                Logger.info(UserViewModel.TAG, "editNickname " + response);
                CommonResponse responseBody = (CommonResponse) response.c;

                if (responseBody == null) {
                    callback.onError2();
                    break;
                }

                // Unlike modes 0 and 1, the nickname and avatar cases report onSuccess(true) only
                // on code 0 and onError2 otherwise.
                if (responseBody.getErrorCode() == 0) {
                    Logger.info(UserViewModel.TAG, "editNickname SUCCESS " + responseBody.getMessage());
                    userMgr.m().setNickName(value);
                    callback.onSuccess(true);
                } else {
                    Logger.error(UserViewModel.TAG, "editNickname error " + responseBody.getMessage());
                    callback.onError2();
                }

                break;
            }

            default: {
                Logger.info(UserViewModel.TAG, "editAvatar " + response);
                CommonResponse responseBody = (CommonResponse) response.c;

                if (responseBody == null) {
                    callback.onError2();
                    break;
                }

                // This second log prints response again, not the body.
                Logger.info(UserViewModel.TAG, "editAvatar response " + response);

                if (responseBody.getErrorCode() == 0) {
                    userMgr.m().setIconUrl(value);
                    callback.onSuccess(true);
                } else {
                    callback.onError2();
                }

                break;
            }
        }
    }
}
