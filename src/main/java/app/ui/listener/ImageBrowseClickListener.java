/*
 * Handles the image browser's back and save buttons, and also acts as the save's permission
 * callback, which finishes the save or explains a refusal. On Android 10 and later a save goes
 * straight to saveImage. On older versions the hint dialog is shown and the write permission is
 * requested with this object as the callback. Either answer removes the hint first.
 */
package app.ui.listener;

import android.Manifest;
import android.os.Build;
import android.view.View;

import app.detector.TaggedTask;
import app.dialog.FileHelper;
import app.dialog.TipDialogFragment;
import app.ui.PermissionCallback;

import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.sanshui.R;

/**
 * Clicks of the image browser: 0 back, 1 save the image to the album. Before Android 10 saving
 * needs the storage write permission: its hint is shown while the system asks, and a refusal
 * is explained in the tip dialog.
 */
public final class ImageBrowseClickListener implements View.OnClickListener, PermissionCallback {
    public final ImageBrowseActivity activity;
    public final int action;

    public ImageBrowseClickListener(ImageBrowseActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            default:
                // With no image loaded, a save tap does nothing.
                if (activity.imageUri == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.saveImage(activity.imageUri);
                    return;
                }
                FileHelper hint = activity.fileHelper;
                // The isAdded checks stop a second tap from showing the same dialog fragment
                // twice.
                if (!hint.isAdded()) {
                    hint.title = activity.getString(R.string.permission_hint);
                    hint.content = activity.getString(R.string.storage_permission_write_prompt);
                    hint.i(activity.k(), activity.tag);
                }
                new TaggedTask(activity).createRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(this);
        }
    }

    @Override
    public void onPermissionGranted() {
        dismissHint();
        activity.saveImage(activity.imageUri);
    }

    @Override
    public void onPermissionDenied() {
        dismissHint();
        TipDialogFragment tip = activity.dialogHelper;
        if (!tip.isAdded()) {
            tip.title = activity.getString(R.string.tip);
            // There is no cancel button because the tip only informs.
            tip.showCancel = false;
            tip.content = activity.getString(R.string.storage_permission_prompt);
            tip.i(activity.k(), activity.tag);
        }
    }

    private void dismissHint() {
        if (activity.fileHelper.isAdded()) {
            // Allowing state loss lets the hint close even when the answer arrives after the
            // screen has saved its state.
            activity.fileHelper.dismissAllowingStateLoss();
        }
    }
}
