/*
 * Handles the two buttons of EditEmailActivity, chosen by the int given at construction. Type 0
 * validates the code and email fields, then submits the change-email request; the result goes
 * through a UserEditCallback that wraps an EditEmailCallback. Any other type validates only the
 * email, then asks for a verification code to be sent, with the reply going to a SwitchCallback.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.EditEmailActivity;

import app.ui.listener.SwitchCallback;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.UserEditCallback;

import databinding.EditEmailBinding;

import util.WindowUtils;

import util.AppUtils;

public final class EditEmailClickListener implements View.OnClickListener {

    public final int type;
    public final EditEmailActivity activity;

    public EditEmailClickListener(EditEmailActivity editEmailActivity, int i) {
        this.type = i;
        this.activity = editEmailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditEmailActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = EditEmailActivity.DEFAULT_FLAG;
                String email = String.valueOf(activity.binding.etEmail.getText());
                String code = String.valueOf(activity.binding.etCode.getText());
                // The code is checked before the email, so when both fields are empty only the
                // code error is shown.
                if (AppUtils.isEmpty(code)) {
                    activity.showResultDialog(false, activity.getString(R.string.vcode_error), null);
                    return;
                } else if (AppUtils.isEmpty(email) || !AppUtils.matches(email, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    activity.showResultDialog(false, activity.getString(R.string.email_format_error), null);
                    return;
                } else {
                    AvatarUploadViewModel avatarUploadViewModel = activity.editEmailViewModel;
                    EditEmailCallback editEmailCallback = new EditEmailCallback(activity);
                    // The typed email is handed to UserEditCallback along with the code result
                    // wrapper, so the callback has it when the reply arrives.
                    avatarUploadViewModel.uploadClient.changeEmail("".replace("+", ""), email, code).y0(new UserEditCallback(editEmailCallback, email, 2));
                    return;
                }
            default:
                String email2 = String.valueOf(activity.binding.etEmail.getText());
                if (AppUtils.isEmpty(email2) || !AppUtils.matches(email2, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    activity.showResultDialog(false, activity.getString(R.string.email_format_error), null);
                    return;
                } else {
                    AvatarUploadViewModel avatarUploadViewModel2 = activity.editEmailViewModel;
                    SwitchCallback switchCallback = new SwitchCallback(8, activity);
                    // The request carries the email, the fixed string "3", and the current
                    // locale's language code turned into a string.
                    avatarUploadViewModel2.uploadClient.sendEmailCode(email2, String.valueOf(3), String.valueOf(WindowUtils.toLanguageCode(WindowUtils.getLocale(activity)))).y0(switchCallback);
                    return;
                }
        }
    }
}
