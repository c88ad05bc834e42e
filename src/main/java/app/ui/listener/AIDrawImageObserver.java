/*
 * Serves the AI drawing screen in two ways. As a LiveData observer, it hands each new item list to
 * the activity's adapter and schedules the activity's permission runnable 100 ms later. As a click
 * target, it opens a tapped image item in ImageBrowseActivity.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.ImageBrowseActivity;

import java.io.File;
import java.util.List;

import text.StringUtils;

public final class AIDrawImageObserver implements androidx.lifecycle.Observer<Object> {

    public final AIDrawActivity activity;

    public AIDrawImageObserver(AIDrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Only items of type 1 with a non-empty file path are opened, and others are ignored; the
     * local file becomes a file Uri passed under the "uri" extra.
     */
    public final void openImage(AIChatListItem listItem) {
        if (listItem.getType() != 1) {
            return;
        }
        String path = listItem.getFilePath();
        if (StringUtils.isEmpty(path)) return;
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("uri", uri);
        activity.startActivity(intent);
    }

    /** A tap on a drawn image in the list opens it in the image browser. */
    public final void onItemClick(AIChatListItem listItem) {
        openImage(listItem);
    }

    @Override
    public final void onChanged(Object o) {
        List items = (List) o;
        activity.adapter.submitList(items);
        activity.mainHandler.postDelayed(activity.permissionRunnable, 100);
    }
}
