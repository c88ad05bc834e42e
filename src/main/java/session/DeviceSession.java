/*
 * Runs the action a granted permission unlocks, chosen by kind: 14 and 17 start the Intent held in
 * data, 13 saves the picture of the AIChatListItem in data, and 16 downloads the URL string in
 * data. The context comes from the task's hosts, and a denied permission is only logged.
 */
package session;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.selviro.ai.data.AIChatListItem;

import app.detector.TaggedTask;
import app.ui.PermissionCallback;

/**
 * What to do once a permission asked by a TaggedTask is granted, chosen by kind: 14 and 17 open the
 * camera intent from the asking screen, 13 saves a drawn picture to the gallery, 16 downloads a
 * web link to the Downloads folder.
 */
public final class DeviceSession implements PermissionCallback {

    private static final String TAG = "DeviceSession";

    public final TaggedTask task;
    public final int kind;
    public final Object data;

    public DeviceSession(TaggedTask task, int kind, Object data) {
        this.task = task;
        this.kind = kind;
        this.data = data;
    }

    /**
     * Tries task.secondary as a Context, then task.secondary as a Fragment that is still added
     * (requireContext throws when detached), then task.primary; returns null when none fits, e.g.
     * a detached Fragment with a non-Context primary.
     */
    private Context context() {
        Object host = task.secondary;
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof Fragment && ((Fragment) host).isAdded()) {
            return ((Fragment) host).requireContext();
        }
        if (task.primary instanceof Context) {
            return (Context) task.primary;
        }
        return null;
    }

    @Override
    public void onPermissionGranted() {
        Context context = context();
        if (context == null) {
            Log.w(TAG, "no screen for kind " + kind);
            return;
        }
        switch (kind) {
            case 14:
            case 17: {
                Intent intent = (Intent) data;
                // Starting an activity from a non-Activity context such as the application one
                // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            }
            case 13: {
                AIChatListItem item = (AIChatListItem) data;
                // The file path wins over the message text; only when filePath is null is msg used
                // as the source.
                String path = item.getFilePath() != null ? item.getFilePath() : item.getMsg();
                if (path == null) {
                    break;
                }
                // Anything starting with http, https included, is fetched by DownloadManager into
                // Pictures; any other path is treated as a local file and inserted into the
                // MediaStore gallery, titled by its last path segment.
                if (path.startsWith("http")) {
                    download(context, path, Environment.DIRECTORY_PICTURES);
                } else {
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), path, Uri.parse(path).getLastPathSegment(), null);
                    } catch (Exception e) {
                        Log.e(TAG, "save picture failed: " + e);
                    }
                }
                break;
            }
            case 16:
                download(context, (String) data, Environment.DIRECTORY_DOWNLOADS);
                break;
            default:
                Log.w(TAG, "unknown kind " + kind);
                break;
        }
    }

    @Override
    public void onPermissionDenied() {
        Log.i(TAG, "permission denied for kind " + kind);
    }

    /**
     * Enqueues a download that notifies while running and after completion, saved in the public
     * external directory under the URL's last path segment, or "download" when the URL has none;
     * returns without effect when no DownloadManager is available.
     */
    private static void download(Context context, String url, String directory) {
        Uri uri = Uri.parse(url);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(directory, uri.getLastPathSegment() == null ? "download" : uri.getLastPathSegment());
        manager.enqueue(request);
    }
}
