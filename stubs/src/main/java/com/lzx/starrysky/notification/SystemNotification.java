// Stand-in for StarrySky's com.lzx.starrysky.notification.SystemNotification (music player
// library, not served): the player notification in the system's media style, for the context
// it was made with.
package com.lzx.starrysky.notification;

import android.content.Context;

public class SystemNotification {
    public final Context context;

    public SystemNotification(Context context) {
        this.context = context;
    }
}
