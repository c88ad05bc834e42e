/*
 * Downloads an image URL off the UI thread. The HTTP body is streamed into an image_<millis>.jpg
 * file in the app's external pictures directory, and the result comes back as a DownloadResult. On
 * the UI thread, onPostExecute saves a successful file through AppState.saveImage. It then reports
 * to the WebActivity held by the callback, which logs the outcome and shows a toast on success.
 */
package media2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.appcompat.widget.u_2;

import app.ai.callback.Logger;
import app.callback2.CallbackDispatcher;
import app.http.HttpRequest;
import app.net.HttpResponse;
import app.http.ResponseHandler;
import app.httpcall.AsyncRequest;
import core.AppState;
import views.ViewFinder;

import com.selviro.ai.ui.WebActivity;
import com.selviro.sanshui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageDownloadTask extends AsyncTask {

    /**
     * A single handler shared by every task instance and passed to each AsyncRequest.
     */
    public static final ResponseHandler responseHandler = new ResponseHandler();

    public final Context context;
    public final String url;
    public final CallbackDispatcher callback;

    public ImageDownloadTask(Context context, String str, CallbackDispatcher callbackDispatcher) {
        this.context = context;
        this.url = str;
        this.callback = callbackDispatcher;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpResponse response = null;
        File file = null;
        try {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url(this.url);
            u_2 request = httpRequest.build();
            response = new AsyncRequest(responseHandler, request, false).execute();
            // A non-success status is turned into an IOException, so it takes the same path as a
            // network failure and ends with a null file.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            inputStream = response.body.source().inputStream();
            // The millisecond timestamp in the name keeps each download in its own file.
            file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "image_" + System.currentTimeMillis() + ".jpg");
            outputStream = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1; a 10,000-byte body takes three writes
            // of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.error("DownloadImage", "Error: " + e.getMessage());
            // Clearing file makes the result unsuccessful even if some bytes were already written.
            file = null;
        } finally {
            // Streams are closed after both success and failure; a close error is only logged and
            // does not change the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                Logger.error("DownloadImage", "Error closing streams" + e.getMessage());
            }
        }
        // success reflects the HTTP status and whether the body was fully written.
        return new DownloadResult(file, file != null && response != null && response.isSuccessful());
    }

    @Override
    public final void onPostExecute(Object obj) {
        DownloadResult downloadResult = (DownloadResult) obj;
        File file;
        // Saves only when the result is successful and the file still exists on disk.
        if (downloadResult.success && (file = downloadResult.file) != null && file.exists()) {
            AppState.saveImage(this.context, file);
        }
        CallbackDispatcher callbackDispatcher = this.callback;
        if (callbackDispatcher != null) {
            // The dispatcher's target must be a WebActivity; the outcome is logged either way, but
            // the toast appears only on success.
            WebActivity webActivity = (WebActivity) callbackDispatcher.target;
            Logger.debug(webActivity.tag, "onDownloadFinished isSuccess " + downloadResult.success);
            if (downloadResult.success) {
                ViewFinder.showToast(webActivity, webActivity.getString(R.string.image_save_success_tip));
            }
        }
    }
}
