/*
 * Handles replies to three account requests chosen by kind: 0 password change, 1 feedback
 * submission, and any other value account deletion, each reporting to a ResultCallback. Transport
 * failures always end in onError. The password reply hands the whole CommonResponse to onSuccess
 * whatever its code. Feedback sends TRUE only for a ready reply with code 0. Deletion on code 0
 * also passes false to m and an empty string to p on the global user store before reporting TRUE.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.CommonResponse;

import global.AppGlobals;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;

public final class UserOperationCallback implements ErrorCallback {
    public final int kind;
    public final ResultCallback callback;

    public UserOperationCallback(ResultCallback resultCallback, int i) {
        this.kind = i;
        this.callback = resultCallback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Only kind 1 reports a failure without logging it.
        switch (this.kind) {
            case 0:
                Logger.info("UserViewModel", "editPassword " + th);
                this.callback.onError();
                break;
            case 1:
                this.callback.onError();
                break;
            default:
                Logger.info("UserViewModel", "deleteUser " + th);
                this.callback.onError();
                break;
        }
    }

    @Override
    public final void onResponse(Call call, MediaHelper mediaHelper) {
        switch (this.kind) {
            case 0:
                Logger.info("UserViewModel", "editPassword " + mediaHelper);
                CommonResponse commonResponse = (CommonResponse) mediaHelper.factory;
                ResultCallback resultCallback = this.callback;
                if (commonResponse == null) {
                    resultCallback.onError();
                    return;
                }
                // The caller receives the response before its code is checked and must tell
                // success from refusal itself; the code only changes which log line is written.
                resultCallback.onSuccess(commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    Logger.info("UserViewModel", "editPassword SUCCESS " + commonResponse.getMessage());
                    return;
                }
                Logger.error("UserViewModel", "editPassword error " + commonResponse.getMessage());
                return;
            case 1:
                // A reply that is not ready skips parsing and goes straight to the onError after
                // this block.
                if (mediaHelper.isReady()) {
                    CommonResponse commonResponse2 = (CommonResponse) mediaHelper.factory;
                    ResultCallback resultCallback2 = this.callback;
                    if (commonResponse2 == null) {
                        resultCallback2.onError();
                        return;
                    } else if (commonResponse2.getErrorCode() == 0) {
                        resultCallback2.onSuccess(Boolean.TRUE);
                        return;
                    } else {
                        Logger.error("UserViewModel", "submitFeedback error " + commonResponse2.getMessage());
                        resultCallback2.onError();
                        return;
                    }
                }
                this.callback.onError();
                return;
            default:
                Logger.info("UserViewModel", "deleteUser " + mediaHelper);
                CommonResponse commonResponse3 = (CommonResponse) mediaHelper.factory;
                ResultCallback resultCallback3 = this.callback;
                if (commonResponse3 == null) {
                    resultCallback3.onError();
                    return;
                }
                Logger.info("UserViewModel", "deleteUser response " + commonResponse3);
                // Store changes happen only on code 0 and before onSuccess, so the caller's
                // handler runs after them; any other code reports onError and leaves the store
                // untouched.
                if (commonResponse3.getErrorCode() == 0) {
                    com.bumptech.glide.SignedInUser userStore = AppGlobals.userStore;
                    userStore.m(false);
                    userStore.p("");
                    resultCallback3.onSuccess(Boolean.TRUE);
                    return;
                }
                resultCallback3.onError();
                return;
        }
    }
}
