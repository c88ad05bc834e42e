package app.viewmodel;

import androidx.lifecycle.ViewModel;

import api.ApiClient;
import api.ApiService;

import request.MediaType;
import request.MediaTypeParser;
import request.RtasrResultDispatcher;
import request.UiListener;

import util.AppUtils;

import java.io.File;
import java.util.regex.Pattern;

public final class AvatarUploadViewModel extends ViewModel {
    public final ApiService uploadClient = ApiClient.getService();

    /**
     * A null or empty path reports onError at once and sends no request. Whether the file exists
     * is not checked here.
     */
    public final void uploadAvatar(String str, ResultCallback resultCallback) {
        if (AppUtils.isEmpty(str)) {
            resultCallback.onError();
            return;
        }
        File file = new File(str);
        Pattern pattern = MediaType.PATTERN;
        MediaType mediaType = null;
        // If parsing throws, mediaType stays null and the body is still built with a null type.
        try {
            mediaType = MediaTypeParser.parse("image/*");
        } catch (IllegalArgumentException unused) {
        }
        UiListener fileBody = new UiListener(mediaType, file, 0);
        RtasrResultDispatcher part = RtasrResultDispatcher.create(file.getName(), fileBody);
        this.uploadClient.uploadFile(part).enqueue(new AvatarUploadCallback(resultCallback));
    }
}
