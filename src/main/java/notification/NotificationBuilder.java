package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Notification builder of the recording service: title, text and the small icon set on
 * notification.icon; build() makes the ongoing notification of the channel.
 */
public final class NotificationBuilder {
    // Longest text a notification field keeps, as NotificationCompat limits it.
    public static final int MAX_LENGTH = 5 * 1024;
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public final Notification notification = new Notification();
    public android.graphics.Bitmap largeIcon;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    /** The large icon shown beside the text (the player's song cover). */
    public final NotificationBuilder setLargeIcon(android.graphics.Bitmap bitmap) {
        this.largeIcon = bitmap;
        return this;
    }

    public final Notification build() {
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setLargeIcon(largeIcon)
                .setOngoing(true)
                .build();
    }
}
