/*
 * Handles replies to profile edits, one instance per request, with kind choosing the field: 0
 * phone (stored as user name), 1 gender, 2 email, 3 nickname, and any other value the icon URL. On
 * a reply with error code 0 it writes value into the object returned by the global store's g and
 * passes that object back through o. Kinds 0 and 2 hand the whole CommonResponse to onSuccess
 * whatever its code. The other kinds send Boolean.TRUE only on code 0 and onError otherwise. Every
 * transport failure ends in onError.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.CommonResponse;

import global.AppGlobals;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;

public final class UserEditCallback implements ErrorCallback {
    public final int kind;
    public final ResultCallback callback;
    /**
     * The new field value; it is written into the stored profile only on a code-0 reply.
     */
    public final String value;

    public UserEditCallback(ResultCallback resultCallback, String str, int i) {
        this.kind = i;
        this.callback = resultCallback;
        this.value = str;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Every kind ends in onError, and only the default kind logs nothing first.
        switch (this.kind) {
            case 0:
                Logger.info("UserViewModel", "editPhone " + th);
                this.callback.onError();
                return;
            case 1:
                Logger.info("UserViewModel", "editNickname " + th);
                this.callback.onError();
                return;
            case 2:
                Logger.info("UserViewModel", "editEmail " + th);
                this.callback.onError();
                return;
            case 3:
                Logger.info("UserViewModel", "editNickname " + th);
                this.callback.onError();
                return;
            default:
                this.callback.onError();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, MediaHelper mediaHelper) {
        com.bumptech.glide.SignedInUser userStore = AppGlobals.userStore;
        int i = this.kind;
        String str = this.value;
        ResultCallback resultCallback = this.callback;
        switch (i) {
            case 0:
                Logger.info("UserViewModel", "editPhone " + mediaHelper);
                CommonResponse commonResponse = (CommonResponse) mediaHelper.factory;
                if (commonResponse == null) {
                    resultCallback.onError();
                    return;
                }
                // onSuccess runs before the code is checked, so the caller receives the response
                // even when the edit was refused and must read getErrorCode itself; the profile
                // changes only on code 0.
                resultCallback.onSuccess(commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    Logger.info("UserViewModel", "editPhone SUCCESS " + commonResponse.getMessage());
                    // Kind 0 writes the phone value through setUserName, then hands the same
                    // object from g to o.
                    userStore.g().setUserName(str);
                    userStore.o(userStore.g());
                    return;
                }
                Logger.error("UserViewModel", "editPhone error " + commonResponse.getMessage());
                return;
            case 1:
                Logger.info("UserViewModel", "editUserGender " + mediaHelper);
                CommonResponse commonResponse2 = (CommonResponse) mediaHelper.factory;
                if (commonResponse2 == null) {
                    resultCallback.onError();
                    return;
                } else if (commonResponse2.getErrorCode() == 0) {
                    Logger.info("UserViewModel", "editUserGender SUCCESS " + commonResponse2.getMessage());
                    userStore.g().setSex(str);
                    userStore.o(userStore.g());
                    resultCallback.onSuccess(Boolean.TRUE);
                    return;
                } else {
                    Logger.error("UserViewModel", "editUserGender error " + commonResponse2.getMessage());
                    resultCallback.onError();
                    return;
                }
            case 2:
                Logger.info("UserViewModel", "editEmail " + mediaHelper);
                CommonResponse commonResponse3 = (CommonResponse) mediaHelper.factory;
                if (commonResponse3 == null) {
                    resultCallback.onError();
                    return;
                }
                // As with the phone edit, the caller gets the response before the code check, and
                // the email is stored only on code 0.
                resultCallback.onSuccess(commonResponse3);
                if (commonResponse3.getErrorCode() == 0) {
                    Logger.info("UserViewModel", "editEmail SUCCESS " + commonResponse3.getMessage());
                    userStore.g().setEmail(str);
                    userStore.o(userStore.g());
                    return;
                }
                Logger.error("UserViewModel", "editEmail error " + commonResponse3.getMessage());
                return;
            case 3:
                Logger.info("UserViewModel", "editNickname " + mediaHelper);
                CommonResponse commonResponse4 = (CommonResponse) mediaHelper.factory;
                if (commonResponse4 == null) {
                    resultCallback.onError();
                    return;
                } else if (commonResponse4.getErrorCode() == 0) {
                    Logger.info("UserViewModel", "editNickname SUCCESS " + commonResponse4.getMessage());
                    userStore.g().setNickName(str);
                    userStore.o(userStore.g());
                    resultCallback.onSuccess(Boolean.TRUE);
                    return;
                } else {
                    Logger.error("UserViewModel", "editNickname error " + commonResponse4.getMessage());
                    resultCallback.onError();
                    return;
                }
            default:
                // Any kind outside 0 to 3 lands here. A code-0 reply stores value as the icon URL
                // and reports TRUE; a nonzero code, for example 1, goes to onError with the
                // profile untouched.
                Logger.info("UserViewModel", "editAvatar " + mediaHelper);
                CommonResponse commonResponse5 = (CommonResponse) mediaHelper.factory;
                if (commonResponse5 == null) {
                    resultCallback.onError();
                    return;
                }
                Logger.info("UserViewModel", "editAvatar response " + mediaHelper);
                if (commonResponse5.getErrorCode() == 0) {
                    userStore.g().setIconUrl(str);
                    userStore.o(userStore.g());
                    resultCallback.onSuccess(Boolean.TRUE);
                    return;
                }
                resultCallback.onError();
                return;
        }
    }
}
