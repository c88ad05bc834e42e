/*
 * One callback object for the user profile screen, whose mode picks the behaviour in the shared
 * methods. It uploads the first picked image as the avatar and sends the returned URL to the
 * updateAvatar API. On errors outside mode 0 it shows a modification-failed tip, and it logs out
 * on confirm or on a mode 0 error. Logout enqueues the logout API call, empties the stored
 * user_token and opens LoginActivity before finishing the screen.
 */
package app.ui.listener;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import java.util.ArrayList;

import text.StringUtils;

public final class UserInfoCallback implements app.viewmodel.ResultCallback, app.callback.ItemsListener, app.dialog.ConfirmListener, ui.UserResultCallback {

    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
        // Only mode 2 reacts to an empty result; other modes ignore it.
        switch (mode) {
            case 2:
                activity.showTip(activity.getString(R.string.modification_failed), null);
                break;
        }
    }

    @Override
    public final void onItems(ArrayList list) {
        // Only the first entry of the picked list is used, and a null entry ends the call.
        LocalMedia item = (LocalMedia) list.get(0);
        if (item == null) return;
        String path = "";
        // Prefers the compressed path over the real path. If both are empty, nothing is uploaded.
        if (!StringUtils.isEmpty(item.getCompressPath())) {
            path = item.getCompressPath();
        } else if (!StringUtils.isEmpty(item.getRealPath())) {
            path = item.getRealPath();
        }
        if (StringUtils.isEmpty(path)) return;
        app.ai.callback.Logger.i(activity.tag, "choose path = " + path);
        UserInfoActivity.uploadAvatar(activity, path);
    }

    @Override
    public final void onError() {
        UserInfoActivity activity = this.activity;
        switch (mode) {
            // In mode 0, an error leads to logout: the request is enqueued, the stored token is
            // emptied, and the login screen replaces this one.
            case 0:
                app.viewmodel2.UserViewModel userViewModel = activity.viewModel;
                userViewModel.api.logout().enqueue(new SingleMapEmitter(4, userViewModel));
                com.bumptech.glide.manager.s_2 session = app.ai.callback.Logger.session;
                session.b = false;
                session.c = "";
                app.detector.TaggedTask.getInstance().putStringPref("user_token", "");
                util.WindowUtils.startActivity(activity, LoginActivity.class);
                activity.finish();
                break;
            default:
                activity.showTip(this.activity.getString(R.string.modification_failed), null);
        }
    }

    /** The upload callbacks' name for onError. */
    @Override
    public final void onError2() {
        onError();
    }

    @Override
    public final void onConfirm() {
        // Runs the same logout steps as the mode 0 error path, whatever the mode.
        UserInfoActivity activity = this.activity;
        app.viewmodel2.UserViewModel userViewModel = activity.viewModel;
        userViewModel.api.logout().enqueue(new SingleMapEmitter(4, userViewModel));
        com.bumptech.glide.manager.s_2 session = app.ai.callback.Logger.session;
        session.b = false;
        session.c = "";
        app.detector.TaggedTask.getInstance().putStringPref("user_token", "");
        util.WindowUtils.startActivity(activity, LoginActivity.class);
        activity.finish();
    }

    @Override
    public final void onSuccess(Object o) {
        UserInfoActivity activity = this.activity;
        switch (mode) {
            case 0:
                UserInfo userInfo = (UserInfo) o;
                break;
            default:
                // Outside mode 0, the result is the uploaded image URL; it goes to updateAvatar
                // with an EditProfileCallback using code 3, which reports back through a
                // SingleMapEmitter wrapping this callback.
                String url = (String) o;
                app.ai.callback.Logger.i(activity.tag, "url = " + url);
                app.viewmodel2.UserViewModel userViewModel = activity.viewModel;
                SingleMapEmitter emitter = new SingleMapEmitter(22, this);
                userViewModel.api.updateAvatar(url).enqueue(new app.viewmodel2.EditProfileCallback(emitter, url, 3));
                break;
        }
    }
}
