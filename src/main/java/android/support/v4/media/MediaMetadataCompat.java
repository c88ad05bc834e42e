/*
 * Fills the key-to-type table once, in the static initializer, when the class is first used; the
 * private constructor keeps instances from being made, so the table is reached through the static
 * field c.
 */
package android.support.v4.media;

import collection.KeyedMap;

/**
 * Media metadata keys and the kind of value each takes (0 long, 1 text, 2 bitmap, 3 rating);
 * c is that table.
 */
public final class MediaMetadataCompat {
    public static final KeyedMap c = new KeyedMap();

    static {
        String[] text = {"android.media.metadata.TITLE", "android.media.metadata.ARTIST", "android.media.metadata.ALBUM",
                "android.media.metadata.AUTHOR", "android.media.metadata.WRITER", "android.media.metadata.COMPOSER",
                "android.media.metadata.COMPILATION", "android.media.metadata.DATE", "android.media.metadata.GENRE",
                "android.media.metadata.ALBUM_ARTIST", "android.media.metadata.ART_URI", "android.media.metadata.ALBUM_ART_URI",
                "android.media.metadata.DISPLAY_TITLE", "android.media.metadata.DISPLAY_SUBTITLE",
                "android.media.metadata.DISPLAY_DESCRIPTION", "android.media.metadata.DISPLAY_ICON_URI",
                "android.media.metadata.MEDIA_ID", "android.media.metadata.MEDIA_URI"};
        // Each text key maps to type 1, e.g. android.media.metadata.TITLE gives 1.
        for (String key : text) c.put(key, 1);
        String[] numbers = {"android.media.metadata.DURATION", "android.media.metadata.YEAR",
                "android.media.metadata.TRACK_NUMBER", "android.media.metadata.NUM_TRACKS", "android.media.metadata.DISC_NUMBER",
                "android.media.metadata.BT_FOLDER_TYPE", "android.media.metadata.ADVERTISEMENT",
                "android.media.metadata.DOWNLOAD_STATUS"};
        // Numeric keys such as DURATION and YEAR map to 0, the long type.
        for (String key : numbers) c.put(key, 0);
        String[] bitmaps = {"android.media.metadata.ART", "android.media.metadata.ALBUM_ART", "android.media.metadata.DISPLAY_ICON"};
        for (String key : bitmaps) c.put(key, 2);
        // Both rating keys, the user's and the overall one, take type 3; no other key does.
        c.put("android.media.metadata.USER_RATING", 3);
        c.put("android.media.metadata.RATING", 3);
    }

    private MediaMetadataCompat() {
    }
}
