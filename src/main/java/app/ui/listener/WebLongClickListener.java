/*
 * Handles long presses on the WebActivity's WebView so images can be downloaded. An image hit
 * starts an ImageDownloadTask when the storage check returns 0 or the device runs API 30 or later.
 * Otherwise a tip dialog is shown whose confirm listener, TaggedTask code 15, holds the image URL.
 * The dialog is the activity's shared webUrlState fragment.
 */
package app.ui.listener;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import databinding.WebActivityBinding;
import app.detector.TaggedTask;
import app.callback2.CallbackDispatcher;
import media2.ImageDownloadTask;
import app.dialog.TipDialogFragment;
import app.ai.callback.Logger;

import com.selviro.ai.ui.WebActivity;
import com.selviro.sanshui.R;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final WebActivity activity;

    public WebLongClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebActivity activity = this.activity;
        boolean result = false;
        WebView.HitTestResult hitTestResult = activity.binding.webView.getHitTestResult();
        int type = hitTestResult.getType();
        // 5: image, 8: image inside a link
        if (type == 5 || hitTestResult.getType() == 8) {
            String url = hitTestResult.getExtra();
            Logger.debug(activity.tag, "url " + url);
            int permission = com.bumptech.glide.e_2.c(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            // z is true only when the storage check result is exactly 0.
            boolean z = permission == 0;
            // On API level 30 and above the download starts without the write-storage permission.
            if (z || Build.VERSION.SDK_INT >= 30) {
                CallbackDispatcher callback = new CallbackDispatcher(14, activity);
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(activity, url, callback);
                imageDownloadTask.execute(new Void[0]);
            } else {
                String string = activity.getString(R.string.storage_permission_write_prompt);
                TaggedTask taggedTask = new TaggedTask(activity, 15, url);
                TipDialogFragment tipDialogFragment = activity.webUrlState;
                // The shared dialog is set up and shown only if it is not already added, so
                // repeated long presses do not open it twice.
                if (!tipDialogFragment.isAdded()) {
                    tipDialogFragment.style = 0;
                    tipDialogFragment.cancelable = true;
                    String string2 = activity.getString(R.string.tip);
                    tipDialogFragment.title = string2;
                    tipDialogFragment.content = string;
                    tipDialogFragment.confirmListener = taggedTask;
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    String tag = activity.tag;
                    tipDialogFragment.show(supportFragmentManager, tag);
                }
            }
            // Image hits return true, so this listener consumes the press; any other hit returns
            // false and the long press is left to other handling.
            result = true;
        }
        return result;
    }
}
