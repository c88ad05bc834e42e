/*
 * Copies an existing image file into the device's shared Pictures collection, taking the
 * MediaStore route or a direct file copy by Android version, and reports success as a boolean.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves images into the shared photo album.
 */
public final class AppState {
    /**
     * Copies the file into Pictures: through MediaStore on Android 10 and later, otherwise straight
     * into the public Pictures folder followed by a media scan. Returns false when it cannot be saved.
     */
    public static boolean saveImage(Context context, File file) {
        // A null or missing file fails before any storage is touched.
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                // The type comes from the extension alone: "shot.PNG" gives image/png, while any
                // other name, even one ending in .webp, gives image/jpeg.
                values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null URI means MediaStore did not create the entry.
                if (uri == null) {
                    return false;
                }
                try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    copy(in, out);
                }
                return true;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Fails when the Pictures folder is absent and cannot be created.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // A file of the same name already there is overwritten.
            File target = new File(dir, file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            // The scan lets other apps see the new file; it runs asynchronously and is not
            // awaited.
            android.media.MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read reports the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
