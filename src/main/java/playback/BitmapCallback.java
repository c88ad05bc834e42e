/*
 * Routes a loaded bitmap according to kind. Kind 0 casts owner to CustomNotification and sets the
 * bitmap on the "img_notifyIcon" view of each of its two RemoteViews that is present. Kind 1 sets
 * the bitmap as the large icon of the NotificationBuilder in arg. Any other kind stores it as the
 * cover of the SongInfo in arg and puts that song into the LinkedHashMap held by the owner's
 * MultiTaskHolder, keyed by song id. Owner and arg must fit the casts of their kind, or a
 * ClassCastException follows.
 */
package playback;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.appcompat.app.g_2;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.notification.CustomNotification;
import com.lzx.starrysky.notification.SystemNotification;

import java.util.LinkedHashMap;

import imageloader.BitmapLoadCallback;

import app.core.MultiTaskHolder;

import notification.NotificationBuilder;

public final class BitmapCallback implements BitmapLoadCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object arg;

    public BitmapCallback(Object owner, int kind, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        switch (kind) {
            case 0:
                // A null bitmap leaves both notification layouts unchanged.
                if (bitmap != null) {
                    CustomNotification notification = (CustomNotification) owner;
                    RemoteViews remoteViews = notification.a;
                    if (remoteViews != null) {
                        int iconId = notification.i("img_notifyIcon");
                        remoteViews.setImageViewBitmap(iconId, bitmap);
                    }
                    RemoteViews expandedViews = notification.b;
                    if (expandedViews != null) {
                        int expandedIconId = notification.i("img_notifyIcon");
                        expandedViews.setImageViewBitmap(expandedIconId, bitmap);
                    }
                    if (notification.f != null) {
                        notification.getClass();
                    }
                }
                return;
            case 1:
                NotificationBuilder builder = (NotificationBuilder) arg;
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                    ((SystemNotification) owner).getClass();
                }
                return;
            default:
                SongInfo songInfo = (SongInfo) arg;
                // Unlike kinds 0 and 1, this branch runs even for a null bitmap and then stores
                // null as the cover; a repeated song id replaces the earlier map entry.
                if (songInfo != null) {
                    songInfo.setCoverBitmap(bitmap);
                    MultiTaskHolder multiTaskHolder = (MultiTaskHolder) ((g_2) owner).c;
                    multiTaskHolder.getClass();
                    String songId = songInfo.getSongId();
                    ((LinkedHashMap) multiTaskHolder.data).put(songId, songInfo);
                }
                return;
        }
    }
}
