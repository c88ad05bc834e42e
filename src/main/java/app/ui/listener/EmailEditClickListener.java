/*
 * Handles clicks on the edit-email screen by mode. Mode 0 closes the screen. Mode 1 validates the
 * entered code and email and submits the binding. Any other mode validates the email and passes it
 * to the view model's login call. Each validation failure shows a tip dialog and sends nothing.
 */
package app.ui.listener;

import android.view.View;

import app.callback2.TaskCallback;
import util.AppUtils;
import databinding.EditEmailBinding;
import util.WindowUtils;
import text.StringUtils;
import app.viewmodel2.EditProfileCallback;
import app.viewmodel2.UserViewModel;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.sanshui.R;

public final class EmailEditClickListener implements View.OnClickListener {
    public final int mode;
    public final EditEmailActivity activity;

    public EmailEditClickListener(EditEmailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        EditEmailActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                String account = activity.binding.etEmail.getText() + "";
                String vcode = activity.binding.etVcode.getText() + "";
                // The code is checked before the address, so when both are wrong only the code tip
                // shows.
                if (StringUtils.isEmpty(vcode)) {
                    activity.showTipDialog(activity.getString(R.string.please_input_vcode), null);
                    return;
                } else if (!StringUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                    return;
                } else {
                    UserViewModel viewModel = activity.viewModel;
                    TaskCallback cb = new TaskCallback(19, activity);
                    viewModel.getClass();
                    // The replace runs on an empty literal, so the phone code sent is always
                    // empty.
                    String phoneCode = "".replace("+", "");
                    viewModel.api.bindEmail(phoneCode, account, vcode).y0(new EditProfileCallback(cb, account, 1));
                    return;
                }
            default:
                String account2 = activity.binding.etEmail.getText() + "";
                if (!StringUtils.matches(account2, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                    return;
                }
                // The area code is empty, the third and fourth arguments are "3" and the language
                // type of the current locale, and SwitchCallback(1, activity) receives the result.
                activity.viewModel.login("", account2, String.valueOf(3), String.valueOf(AppUtils.toLanguageType(WindowUtils.getLocaleInfo(activity))), new SwitchCallback(1, activity));
                return;
        }
    }
}
