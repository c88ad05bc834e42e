/*
 * Handles taps on the three options of ChoosePhotoDialog, told apart by the action number the
 * dialog passes in. Every tap first dismisses the dialog. For action 1 and any other nonzero
 * value, the dialog's AvatarCallback leads to a UserInfoActivity, where a runtime permission is
 * checked. The activity then either shows a confirm dialog asking for that permission or calls a
 * picker method. With no controller set, a tap only dismisses.
 */
package app.dialog2;

import android.os.Build;
import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import app.ui.callback.AvatarCallback;
import app.ui.callback.UserInfoCallback;

import app.ai.callback.PermissionArrayHelper;
import app.ai.callback.PermissionChecker;

public final class ChoosePhotoClickListener implements View.OnClickListener {
    public final int action;
    public final ChoosePhotoDialog dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChoosePhotoDialog choosePhotoDialog = this.dialog;
        // Action 0 is bound to tv_cancel, 1 to tv_photo and 2 to tv_choose_photo, and 2 and any
        // unknown value fall to default.
        switch (action) {
            case 0:
                int cancelRequest = ChoosePhotoDialog.DEFAULT_REQUEST;
                choosePhotoDialog.dismiss();
                return;
            case 1:
                int cameraRequest = ChoosePhotoDialog.DEFAULT_REQUEST;
                choosePhotoDialog.dismiss();
                AvatarCallback avatarCallback = choosePhotoDialog.controller;
                if (avatarCallback != null) {
                    UserInfoActivity userInfoActivity = avatarCallback.activity;
                    // getClass throws NullPointerException if the callback holds no activity, so
                    // the controller must carry one.
                    userInfoActivity.getClass();
                    // When CAMERA isn't granted, the activity shows
                    // R.string.camera_permission_prompt with a UserInfoCallback built with code 2,
                    // and the picker call is skipped.
                    if (!PermissionChecker.hasPermissions(userInfoActivity, PermissionArrayHelper.listOf(new String[]{"android.permission.CAMERA"}))) {
                        userInfoActivity.showConfirmDialog(userInfoActivity.getString(R.string.camera_permission_prompt), new UserInfoCallback(userInfoActivity, 2));
                        return;
                    } else {
                        userInfoActivity.showAvatarPicker();
                        return;
                    }
                }
                return;
            default:
                int galleryRequest = ChoosePhotoDialog.DEFAULT_REQUEST;
                choosePhotoDialog.dismiss();
                AvatarCallback galleryCallback = choosePhotoDialog.controller;
                if (galleryCallback != null) {
                    UserInfoActivity galleryActivity = galleryCallback.activity;
                    galleryActivity.getClass();
                    // The permission checked depends on the API level: READ_MEDIA_IMAGES from 33
                    // up, READ_EXTERNAL_STORAGE below.
                    if (!PermissionChecker.hasPermissions(galleryActivity, PermissionArrayHelper.listOf(new String[]{Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"}))) {
                        galleryActivity.showConfirmDialog(galleryActivity.getString(R.string.storage_permission_prompt), new AvatarCallback(galleryActivity, 2));
                        return;
                    } else {
                        galleryActivity.showGenderPicker();
                        return;
                    }
                }
                return;
        }
    }

    public ChoosePhotoClickListener(ChoosePhotoDialog choosePhotoDialog, int action) {
        this.action = action;
        this.dialog = choosePhotoDialog;
    }
}
