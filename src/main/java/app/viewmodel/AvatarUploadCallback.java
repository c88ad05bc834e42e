/*
 * Turns the reply to an avatar file upload into one ResultCallback call. It calls onSuccess with
 * the uploaded file's path only when the server reports error code 0 and includes data. It calls
 * onError for a transport failure, an empty body, a nonzero code or missing data.
 * AvatarUploadViewModel creates one per upload and hands it to the request's enqueue.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.UploadFileResponse;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;

public final class AvatarUploadCallback implements ErrorCallback {
    public final ResultCallback callback;

    public AvatarUploadCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        Logger.info("UserViewModel", "editAvatar " + th);
        this.callback.onError();
    }

    @Override
    public final void onResponse(Call call, MediaHelper mediaHelper) {
        Logger.info("UserViewModel", "uploadPic " + mediaHelper);
        // mediaHelper.factory holds the parsed body, and the cast expects the upload endpoint to
        // yield an UploadFileResponse; a null body goes straight to onError below.
        UploadFileResponse uploadFileResponse = (UploadFileResponse) mediaHelper.factory;
        ResultCallback resultCallback = this.callback;
        if (uploadFileResponse == null) {
            resultCallback.onError();
            return;
        }
        Logger.info("UserViewModel", "uploadPic response " + uploadFileResponse);
        // Only code 0 counts as success; any other code, for example 1, falls through to the final
        // onError.
        if (uploadFileResponse.getErrorCode() == 0) {
            UploadFileResponse.UploadFileData data = uploadFileResponse.getData();
            // Code 0 with null data is reported to the caller through onError.
            if (data != null) {
                resultCallback.onSuccess(data.getPath());
                return;
            }
            resultCallback.onError();
            return;
        }
        resultCallback.onError();
    }
}
