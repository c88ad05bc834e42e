/*
 * Handles the dialog and picker results of the user info screen, reaching the UserInfoActivity
 * through the activity field inherited from UserInfoAction. Entered text becomes a nickname
 * update, a picked image becomes an avatar upload, and confirming opens the edit dialog.
 */
package app.ui.callback;

import app.callback.ItemsListener;
import util.AppUtils;
import app.detector.TaggedTask;
import app.dialog2.ConfirmListener;
import app.dialog2.InputListener;
import app.ai.callback.Logger;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.UserEditCallback;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import java.util.ArrayList;

import profile.UserInfoAction;

public final class AvatarCallback extends UserInfoAction implements ItemsListener, ConfirmListener, InputListener {

    public final int kind;

    public AvatarCallback(UserInfoActivity activity, int kind) {
        super(activity);
        this.kind = kind;
    }


    @Override
    public final void onInput(final String content) {
        AvatarUploadViewModel viewModel0 = this.activity.viewModel;
        final TaggedTask action5 = new TaggedTask(this, 21, content);
        // A nickname is sent only if it is non-empty and at most 20 characters, so a 21-character
        // name never reaches the server. The same TaggedTask is given to the update callback and
        // gets onError directly on rejection.
        if (!AppUtils.isEmpty(content) && content.length() <= 20) {
            viewModel0.uploadClient.updateNickname(content).enqueue(new UserEditCallback(action5, content, 3));
        } else {
            action5.onError();
        }
    }

    /**
     * Only kind 0 reports a failure; other kinds ignore an empty result.
     */
    @Override
    public final void onEmpty() {
        switch (this.kind) {
            case 0:
                UserInfoActivity activity = this.activity;
                activity.showResultDialog(false, activity.getString(R.string.modification_failed), null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItems(ArrayList list) {
        // Only the first picked item is used, so the list must hold at least one entry.
        LocalMedia localMedia = (LocalMedia) list.get(0);
        if (localMedia == null) {
            return;
        }
        String path;
        // The compressed path is preferred, then the real path; if neither is set, nothing is
        // uploaded.
        if (!AppUtils.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getCompressPath();
        } else if (!AppUtils.isEmpty(localMedia.getRealPath())) {
            path = localMedia.getRealPath();
        } else {
            path = "";
        }
        if (AppUtils.isEmpty(path)) {
            return;
        }
        UserInfoActivity activity = this.activity;
        Logger.debug(activity.tag, "choose path = " + path);
        // The upload result goes to a kind 4 UserInfoCallback, whose onSuccess sends the returned
        // URL as the new avatar.
        activity.viewModel.uploadAvatar(path, new UserInfoCallback(activity, 4));
    }

    @Override
    public final void onConfirm() {
        this.activity.showEditDialog();
    }
}
