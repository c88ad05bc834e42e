/*
 * Click handler for the user info screen, with action choosing what happens: 0 closes the screen,
 * 1 shows the photo chooser, 2 a nickname edit dialog, 3 a logout confirmation and 4 an account
 * deletion confirmation. 5 and 6 open the phone and email editors, and any other code opens the
 * password editor. The dialog cases reuse fragments held by the activity and check isAdded first,
 * so repeated taps do not show the same fragment twice. Results flow to UserInfoCallback or
 * UserInfoEditListener.
 */
package app.ui.listener;

import android.view.View;

import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import app.dialog.ChoosePhotoDialog;
import app.dialog.CommonEditDialogFragment;
import app.dialog.TipDialogFragment;
import util.WindowUtils;

public final class UserInfoClickListener implements View.OnClickListener {
	public final int action;
	public final UserInfoActivity activity;

	public UserInfoClickListener(UserInfoActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		UserInfoActivity activity = this.activity;
		switch (action) {
			case 0:
				int i = UserInfoActivity.DEFAULT_ID;
				activity.finish();
				return;
			case 1:
				ChoosePhotoDialog choosePhotoDialog = activity.logoutDialogBuilder;
				if (!choosePhotoDialog.isAdded()) {
					// The presenter, UserInfoCallback code 1, is set only after show has been
					// called.
					choosePhotoDialog.show(activity.getSupportFragmentManager(), activity.tag);
					choosePhotoDialog.presenter = new UserInfoCallback(activity, 1);
					return;
				}
				return;
			case 2:
				CommonEditDialogFragment commonEditDialogFragment = activity.permissionDialog;
				if (!commonEditDialogFragment.isAdded()) {
					commonEditDialogFragment.title = activity.getString(R.string.nickname);
					commonEditDialogFragment.hint = activity.getString(R.string.please_input_nickname);
					// UserInfoEditListener mode 2 receives the nickname through onConfirm(String),
					// which validates it before any request.
					commonEditDialogFragment.listener = new UserInfoEditListener(activity, 2);
					commonEditDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
					return;
				}
				return;
			case 3:
				String string = activity.getString(R.string.logout_tip);
				UserInfoCallback userInfoCallback = new UserInfoCallback(activity, 4);
				// tipDialog is created on first use and then shared by the logout and
				// delete-account prompts, which overwrite its title, content and confirmListener
				// each time.
				if (activity.tipDialog == null) {
					activity.tipDialog = new TipDialogFragment();
				}
				if (!activity.tipDialog.isAdded()) {
					activity.tipDialog.title = activity.getString(R.string.tip);
					TipDialogFragment tipDialogFragment = activity.tipDialog;
					tipDialogFragment.content = string;
					tipDialogFragment.confirmListener = userInfoCallback;
					tipDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
					return;
				}
				return;
			case 4:
				if (activity.tipDialog == null) {
					activity.tipDialog = new TipDialogFragment();
				}
				if (activity.tipDialog.isAdded()) {
					return;
				}
				activity.tipDialog.title = activity.getString(R.string.tip);
				activity.tipDialog.content = activity.getString(R.string.delete_account_tip);
				TipDialogFragment tipDialogFragment2 = activity.tipDialog;
				// The confirm listener is UserInfoEditListener mode 0, whose no-argument onConfirm
				// sends the deleteAccount request.
				tipDialogFragment2.confirmListener = new UserInfoEditListener(activity, 0);
				tipDialogFragment2.show(activity.getSupportFragmentManager(), activity.tag);
				return;
			case 5:
				activity.getClass();
				WindowUtils.startActivity(activity, EditPhoneActivity.class);
				return;
			case 6:
				activity.getClass();
				WindowUtils.startActivity(activity, EditEmailActivity.class);
				return;
			default:
				activity.getClass();
				WindowUtils.startActivity(activity, EditPasswordActivity.class);
				return;
		}
	}
}
