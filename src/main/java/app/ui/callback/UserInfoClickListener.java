/*
 * Handles clicks on the user profile screen, one action per mode: 0 the avatar picker, 1 the
 * gender picker, 2 the name editor, 3 the phone or email editor, 4 the password screen, and any
 * other value the account deletion prompt. The avatar, gender and name dialogs are activity fields
 * reused across clicks and are shown only when not already added. The deletion prompt is created
 * on first use and set up again on each click. Results return through AvatarCallback,
 * UserInfoPickerCallback and UserInfoCallback, each built with the activity.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.EditEmailActivity;
import com.selviro.sanshui.ui.activity.EditPasswordActivity;
import com.selviro.sanshui.ui.activity.EditPhoneActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import java.util.List;

import databinding.UserInfoActivityBinding;
import app.dialog2.ChoosePhotoDialog;
import app.dialog2.CommonDialog;
import app.dialog2.EditDialog;
import app.dialog2.SexPickerDialogFragment;
import util.AppUtils;

public final class UserInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity userInfoActivity, int i) {
        this.mode = i;
        this.activity = userInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        UserInfoActivity userInfoActivity2 = this.activity;
        switch (this.mode) {
            case 0:
                ChoosePhotoDialog choosePhotoDialog = userInfoActivity2.avatarPicker;
                if (choosePhotoDialog.isAdded()) {
                    return;
                }
                // The controller is set on every show, so the picked photo reaches this activity
                // through AvatarCallback mode 1.
                choosePhotoDialog.controller = new AvatarCallback(userInfoActivity2, 1);
                choosePhotoDialog.show(userInfoActivity2.k(), userInfoActivity2.className);
                return;
            case 1:
                SexPickerDialogFragment sexPickerDialogFragment = userInfoActivity2.sexPickerDialog;
                // Also skipped while the activity is not resumed, because showing a dialog
                // fragment after its state is saved can throw.
                if (sexPickerDialogFragment.isAdded() || !userInfoActivity2.resumed) {
                    return;
                }
                List list = userInfoActivity2.genderOptions;
                // Before the options are loaded, the dialog keeps whatever items it held before.
                if (list != null) {
                    sexPickerDialogFragment.items = list;
                }
                // UserInfoPickerCallback mode 0 receives the chosen option; the preselected
                // position below is also -1 when the shown text matches no option, for example
                // when no gender is set yet.
                sexPickerDialogFragment.optionCallback = new UserInfoPickerCallback(userInfoActivity2, 0);
                // Without loaded options there is no position to preselect
                sexPickerDialogFragment.defaultPosition = list != null ? list.indexOf(userInfoActivity2.binding.genderText.getText().toString()) : -1;
                sexPickerDialogFragment.show(userInfoActivity2.k(), userInfoActivity2.className);
                return;
            case 2:
                EditDialog editDialog = userInfoActivity2.nameDialog;
                if (editDialog.isAdded()) {
                    return;
                }
                editDialog.title = userInfoActivity2.getString(R.string.edite_name_title);
                editDialog.hint = userInfoActivity2.getString(R.string.edite_name_hint);
                // AvatarCallback mode 3 receives the entered name.
                editDialog.listener = new AvatarCallback(userInfoActivity2, 3);
                editDialog.show(userInfoActivity2.k(), userInfoActivity2.className);
                return;
            case 3:
                // The account type decides which contact detail is editable: phone accounts edit
                // the phone, all others the email.
                if (userInfoActivity2.isPhoneAccount) {
                    AppUtils.startActivity(userInfoActivity2, EditPhoneActivity.class);
                } else {
                    AppUtils.startActivity(userInfoActivity2, EditEmailActivity.class);
                }
                return;
            case 4:
                int i = UserInfoActivity.DEFAULT_VALUE;
                userInfoActivity2.getClass();
                AppUtils.startActivity(userInfoActivity2, EditPasswordActivity.class);
                return;
            default:
                // Created on the first click and kept on the activity, so later clicks reuse the
                // same instance.
                if (userInfoActivity2.tipsDialog == null) {
                    userInfoActivity2.tipsDialog = new CommonDialog();
                }
                // The title, button texts and message are set on every click, as is the listener
                // below.
                userInfoActivity2.tipsDialog.title = userInfoActivity2.getString(R.string.tips);
                userInfoActivity2.tipsDialog.confirmText = userInfoActivity2.getString(R.string.yes);
                userInfoActivity2.tipsDialog.cancelText = userInfoActivity2.getString(R.string.no);
                userInfoActivity2.tipsDialog.message = userInfoActivity2.getString(R.string.account_deletion_tip);
                CommonDialog commonDialog = userInfoActivity2.tipsDialog;
                // UserInfoCallback mode 0 receives the answer to the deletion prompt.
                commonDialog.listener = new UserInfoCallback(userInfoActivity2, 0);
                commonDialog.i(userInfoActivity2.k(), userInfoActivity2.className);
                return;
        }
    }
}
