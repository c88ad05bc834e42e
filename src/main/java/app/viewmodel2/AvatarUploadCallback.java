/*
 * Turns the outcome of an avatar upload call into ResultCallback calls. a logs the throwable and
 * reports onError2. d reports onSuccess with the uploaded path only when the body is present, its
 * error code is 0 and it carries data, and ends in onError2 otherwise.
 */
package app.viewmodel2;

import com.selviro.ai.data.response.UploadFileResponse;

import app.ai.callback.Logger;
import ui.UserResultCallback;
import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

public final class AvatarUploadCallback implements f_2 {

    public final ResultCallback callback;

    public AvatarUploadCallback(UserResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c_2 call, Throwable throwable) {
        Logger.info(UserViewModel.TAG, "editAvatar " + throwable);
        callback.onError2();
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        Logger.info(UserViewModel.TAG, "uploadPic " + response);
        // The value in response's c field is cast straight to UploadFileResponse, and a null here
        // is checked before the error code is read.
        final UploadFileResponse responseBody = (UploadFileResponse) response.c;

        if (responseBody == null) {
            callback.onError2();
            return;
        }

        Logger.info(UserViewModel.TAG, "uploadPic response " + responseBody);

        if (responseBody.getErrorCode() == 0) {
            final UploadFileResponse.UploadFileData path =
                    responseBody.getData();
            // With error code 0 but no data, onError2 is called.
            if (path != null) {
                // Only the path string from the data reaches the caller, not the whole response.
                callback.onSuccess(path.getPath());
            } else {
                callback.onError2();
            }
        } else {
            callback.onError2();
        }
    }
}
