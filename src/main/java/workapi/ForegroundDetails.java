package workapi;

import android.app.Notification;

/** What long-running work shows while in the foreground: the notification and its id. */
public final class ForegroundDetails {
    public final int notificationId;
    public final Notification notification;

    public ForegroundDetails(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }
}
