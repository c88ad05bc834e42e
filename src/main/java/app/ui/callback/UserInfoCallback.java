/*
 * Callback for UserInfoActivity in which kind decides what confirm and cancel do. Confirm on kind
 * 0 deletes the account through a kind 0 ActionCallback, and other kinds open the avatar picker. A
 * picked image is uploaded, and onSuccess sends the returned URL as the new avatar through a kind
 * 1 ActionCallback, which shows the result and refreshes the user info.
 */
package app.ui.callback;

import app.callback.ItemsListener;
import util.AppUtils;
import app.dialog2.ConfirmListener;
import app.ai.callback.Logger;
import ui.style.StateListener;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.ResultCallback;
import app.viewmodel.UserEditCallback;
import app.viewmodel.UserOperationCallback;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import java.util.ArrayList;

public final class UserInfoCallback implements ConfirmListener, StateListener, ItemsListener, ResultCallback {
    public final int kind;
    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kinds 0 and 2 cancel silently; every other kind shows a modification failure.
     */
    @Override
    public final void onCancel() {
        switch (this.kind) {
            case 0:
            case 2:
                return;
            default:
                UserInfoActivity activity = this.activity;
                activity.showResultDialog(false, activity.getString(R.string.modification_failed), null);
                return;
        }
    }

    /** The dialog's cancel button and an empty pick both end as onCancel. */
    @Override
    public final void onEmpty() {
        onCancel();
    }

    @Override
    public final void onItems(ArrayList list) {
        // Picks the path the same way AvatarCallback does: first item only, the compressed path
        // before the real path, and nothing uploaded when both are empty.
        LocalMedia localMedia = (LocalMedia) list.get(0);
        if (localMedia == null) {
            return;
        }
        String path;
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
        activity.viewModel.uploadAvatar(path, new UserInfoCallback(activity, 4));
    }

    /**
     * Reports every error as a modification failure, whatever the kind.
     */
    @Override
    public final void onError() {
        UserInfoActivity activity = this.activity;
        activity.showResultDialog(false, activity.getString(R.string.modification_failed), null);
    }

    @Override
    public final void onConfirm() {
        int kind = this.kind;
        UserInfoActivity activity = this.activity;
        switch (kind) {
            // The ActionCallback holds this object so that its showResult and onError can reach
            // the activity.
            case 0:
                AvatarUploadViewModel avatarUploadViewModel = activity.viewModel;
                ActionCallback callback = new ActionCallback(0, this);
                avatarUploadViewModel.uploadClient.deleteAccount().enqueue(new UserOperationCallback(callback, 2));
                return;
            default:
                activity.showAvatarPicker();
                return;
        }
    }

    @Override
    public final void onStateChanged() {
    }

    /**
     * The value must be the uploaded avatar URL as a String, which is then saved to the profile
     * through updateAvatar.
     */
    @Override
    public final void onSuccess(Object obj) {
        String url = (String) obj;
        UserInfoActivity activity = this.activity;
        Logger.debug(activity.tag, "url = " + url);
        AvatarUploadViewModel avatarUploadViewModel = activity.viewModel;
        ActionCallback callback = new ActionCallback(1, this);
        avatarUploadViewModel.uploadClient.updateAvatar(url).enqueue(new UserEditCallback(callback, url, 4));
    }

    @Override
    public final void onPressed() {
    }

    /**
     * Releasing closes the activity; pressing does nothing.
     */
    @Override
    public final void onReleased() {
        this.activity.finish();
    }
}
