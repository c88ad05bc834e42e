package stringutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

import media.MediaExtraInfo;

/**
 * Size, orientation and length of local media, given a file path or a content:// URI. What
 * cannot be read stays 0 (or null for the orientation).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static MediaExtraInfo getImageInfo(Context context, String path) {
        MediaExtraInfo info = new MediaExtraInfo();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so the size comes back in options and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, path)) {
            BitmapFactory.decodeStream(in, null, options);
            // A failed decode leaves the sizes at -1, which are clamped to 0 here.
            info.width = Math.max(options.outWidth, 0);
            info.height = Math.max(options.outHeight, 0);
        } catch (Exception ignored) {
            // If the source cannot be opened, the orientation stays null.
            return info;
        }
        // A second stream is opened because the first one was used up by the decode.
        try (InputStream in = open(context, path)) {
            // A missing tag reads as ORIENTATION_NORMAL, and its decimal text is stored.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            info.orientation = String.valueOf(orientation);
        } catch (Exception ignored) {
            // no EXIF data
        }
        return info;
    }

    public static MediaExtraInfo getVideoInfo(Context context, String path) {
        MediaExtraInfo info = new MediaExtraInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The rotation is stored as the retriever's own text, which may be null.
            info.orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (Exception ignored) {
            // unreadable video: the zero values stay
        } finally {
            try {
                // Release runs on success and on failure alike, so the retriever never stays open.
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return info;
    }

    private static InputStream open(Context context, String path) throws java.io.IOException {
        if (path.startsWith("content://")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new java.io.FileInputStream(path);
    }

    private static int parseInt(String value) {
        try {
            // The value is trimmed first, so " 1920 " gives 1920, while null or any non-numeric
            // text gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
