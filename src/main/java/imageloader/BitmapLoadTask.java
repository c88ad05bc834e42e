/*
 * Downloads one image off the main thread. doInBackground opens the URL with 10-second connect and
 * read timeouts, decodes the stream and stores a decoded bitmap in the shared BitmapLruCache under
 * its URL. Any exception is logged and becomes a null result. onPostExecute then runs on the main
 * thread and passes only a non-null bitmap to the callback.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import playback.BitmapCallback;

/** Loads one image from its URL in the background, caches it and hands it to the callback. */
public final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final String url;
    public final BitmapCallback callback;
    public final BitmapLruCache cache;

    public BitmapLoadTask(String url, BitmapCallback callback, BitmapLruCache cache) {
        this.url = url;
        this.callback = callback;
        this.cache = cache;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // try-with-resources closes the stream first, and the finally block then disconnects,
            // on success and on failure alike.
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // The bitmap is stored as a one-element array because the cache is keyed to
                    // Bitmap[]. The cache weighs it in kilobytes, so a 100x100 ARGB_8888 bitmap
                    // (40,000 bytes) costs 39.
                    cache.put(url, new Bitmap[]{bitmap});
                }
                return bitmap;
            }
        } catch (Exception e) {
            Log.e("BitmapLoadTask", "load failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed load (decode gave null or an exception) never reaches the callback.
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
