/*
 * Listener shared by several user info dialogs. A string confirm updates the nickname, a
 * no-argument confirm deletes the account, onItems uploads the chosen avatar, and onEmpty shows a
 * failure tip only in mode 1. Network calls go through the UserViewModel's api, and results come
 * back through MultiTaskCallback, TaskCallback or EditProfileCallback wrappers built around this
 * listener.
 */
package app.ui.listener;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import java.util.ArrayList;

import app.ai.callback.Logger;
import app.callback.ItemsListener;
import app.callback2.TaskCallback;
import app.devicescan.MultiTaskCallback;
import app.dialog.CommonEditCallback;
import app.dialog.ConfirmListener;
import app.speech.ResultCallback;
import text.StringUtils;
import app.viewmodel2.EditProfileCallback;
import app.viewmodel2.UserViewModel;

public final class UserInfoEditListener implements ConfirmListener, ItemsListener, CommonEditCallback {
	public final int mode;
	public final UserInfoActivity activity;

	public UserInfoEditListener(UserInfoActivity activity, int i) {
		this.mode = i;
		this.activity = activity;
	}

	@Override
	public final void onConfirm(String str) {
		// The pattern accepts 1 to 19 characters with no whitespace: "ab_c" passes, while "a b" or
		// an empty string shows the correct-nickname tip.
		boolean K = StringUtils.matches(str, "^\\S{1,19}$");
		UserInfoActivity activity = this.activity;
		if (!K) {
			String string = activity.getString(R.string.please_input_correct_nickname);
			int i = UserInfoActivity.DEFAULT_ID;
			activity.showTip(string, null);
			return;
		}
		UserViewModel userViewModel = activity.viewModel;
		MultiTaskCallback multiTaskCallback = new MultiTaskCallback(this, 12, str);
		userViewModel.getClass();
		// This second check allows up to 20 characters, so the pattern above is the tighter limit.
		// Failing it calls onError2 without sending a request.
		if (StringUtils.isEmpty(str) || str.length() > 20) {
			multiTaskCallback.onError2();
		} else {
			userViewModel.api.updateNickname(str).enqueue(new EditProfileCallback(multiTaskCallback, str, 2));
		}
	}

	@Override
	public final void onEmpty() {
		switch (this.mode) {
			case 1:
				UserInfoActivity activity = this.activity;
				String string = activity.getString(R.string.modification_failed);
				int i = UserInfoActivity.DEFAULT_ID;
				activity.showTip(string, null);
				return;
			default:
				return;
		}
	}

	@Override
	public final void onItems(ArrayList arrayList) {
		// Only the first picked item is read, and a null item ends the call.
		LocalMedia localMedia = (LocalMedia) arrayList.get(0);
		if (localMedia == null) {
			return;
		}
		String str = "";
		// The compressed path is used when non-empty, otherwise the real path. With neither set, nothing is uploaded.
		if (!StringUtils.isEmpty(localMedia.getCompressPath())) {
			str = localMedia.getCompressPath();
		} else if (!StringUtils.isEmpty(localMedia.getRealPath())) {
			str = localMedia.getRealPath();
		}
		if (!StringUtils.isEmpty(str)) {
			int i = UserInfoActivity.DEFAULT_ID;
			UserInfoActivity activity = this.activity;
			Logger.info(activity.tag, "choose path = " + str);
			UserInfoActivity.uploadAvatar(activity, str);
		}
	}

	@Override
	public final void onConfirm() {
		// The deletion result comes back through a ResultCallback (code 1) that wraps TaskCallback
		// 29 holding this listener.
		UserViewModel userViewModel = this.activity.viewModel;
		TaskCallback taskCallback = new TaskCallback(29, this);
		userViewModel.api.deleteAccount().enqueue(new ResultCallback(userViewModel, 1, taskCallback));
	}
}
