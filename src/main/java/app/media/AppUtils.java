package app.media;

/**
 * Media kinds by MIME type, as picked items carry it ("audio/mpeg", "video/mp4", "image/jpeg").
 */
public final class AppUtils {
    private AppUtils() {}

    public static boolean isAudioFile(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isVideoFile(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
