/*
 * Starts an avatar upload. The path string becomes a multipart form part named file, sent through
 * the shared ApiService, and the asynchronous reply is routed to an AvatarUploadCallback that
 * reports back to the caller's ResultCallback.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import api.ApiClient;
import api.ApiService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import util.AppUtils;

import java.io.File;
import java.util.regex.Pattern;

public final class AvatarUploadViewModel extends ViewModel {
    public final ApiService uploadClient = ApiClient.getService();
    /** The same service, under the name the register, phone and feedback screens use. */
    public final ApiService apiService = uploadClient;

    public final void uploadAvatar(String str, ResultCallback resultCallback) {
        // An empty path is rejected at once through onError, so no request is made.
        if (AppUtils.isEmpty(str)) {
            resultCallback.onError();
            return;
        }
        File file = new File(str);
        MediaType mediaType = null;
        // If MediaType.get rejects the string, the body is built with a null media type and the
        // upload still goes ahead.
        try {
            mediaType = MediaType.get("image/*");
        } catch (IllegalArgumentException unused) {
        }
        RequestBody fileBody = RequestBody.create(file, mediaType);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        this.uploadClient.uploadFile(part).enqueue(new AvatarUploadCallback(resultCallback));
    }
}
