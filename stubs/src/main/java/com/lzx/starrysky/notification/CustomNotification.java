// Stand-in for StarrySky's com.lzx.starrysky.notification.CustomNotification (music player
// library, not served): the player notification drawn from the app's own layouts: a the small
// views, b the expanded views, f the notification once built; i(name) finds a view id by name.
package com.lzx.starrysky.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class CustomNotification {
    public final Context context;
    public RemoteViews a;
    public RemoteViews b;
    public Notification f;

    public CustomNotification(Context context) {
        this.context = context;
    }

    /** The id of the view with this name in the app's package, 0 when there is none. */
    public int i(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
