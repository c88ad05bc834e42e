/*
 * Downloads url synchronously with the shared OkHttp client into a file under the app's files
 * folder. It reports integer percentages while copying and finally reports either the file or a
 * failure, each exactly once, through the callback on the running thread. dir is appended to the
 * folder path as text, so it must begin with a separator; for example "/draw" gives files/draw.
 */
package task;

import androidx.lifecycle.viewmodel.Http;

import app.ai.callback.Logger;
import app.callback2.TaskCallback;
import views.ViewFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url into the app's files folder, under dir, as a file named name, reporting percent
 * done and then the file (or the failure) to the callback. kind 10 is a generated image of the
 * drawing model. Runs on the caller's thread (the caller starts a new one).
 */
public final class DownloadTask implements Runnable {
    public final String name;
    public final String dir;
    public final TaskCallback callback;
    public final String url;
    public final int kind;

    public DownloadTask(String name, String dir, TaskCallback callback, String url, int kind) {
        this.name = name;
        this.dir = dir;
        this.callback = callback;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        File folder = new File(ViewFinder.appContext.getFilesDir() + dir);
        // The folder is created only when missing. If it cannot be made, a failure is reported
        // before any request is sent.
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.error("DownloadTask", "mkdirs failed " + folder);
            callback.onChatDrawFailure();
            return;
        }
        File file = new File(folder, name);
        // Try-with-resources closes the response, and with it the body, on every path.
        try (Response response = Http.client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as a failure, and no file is written.
            if (!response.isSuccessful() || body == null) {
                Logger.error("DownloadTask", "download failed " + response.code());
                callback.onChatDrawFailure();
                return;
            }
            // The length is -1 when the server does not send it. No progress is reported then.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // The multiplication runs in long, so large files do not overflow; for
                        // example, 4096 of 8192 bytes gives 50.
                        callback.onChatDrawProgress((int) (done * 100 / total));
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("DownloadTask", "download error " + e.getMessage());
            // A partly written file is removed so it is not mistaken for a complete one.
            file.delete();
            callback.onChatDrawFailure();
            return;
        }
        // Finished is reported only after both streams are closed, so the file is complete when
        // the callback reads it.
        callback.onChatDrawFinished(file);
    }
}
