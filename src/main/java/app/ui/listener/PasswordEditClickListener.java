/*
 * Handles clicks on the edit-password screen by action. Action 0 opens the area-code picker.
 * Action 1 validates the account and sends it through the view model's login call. Any other
 * action validates the full form and calls registerUser. Each validation failure shows a tip
 * dialog whose wording depends on usePhoneAccount, and sends nothing.
 */
package app.ui.listener;

import android.view.View;

import app.callback2.TaskCallback;
import util.AppUtils;
import databinding.EditPasswordBinding;
import app.dialog.CountryCodeDialog;
import util.WindowUtils;
import text.StringUtils;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.sanshui.R;

public final class PasswordEditClickListener implements View.OnClickListener {
    public final int action;
    public final EditPasswordActivity activity;

    public PasswordEditClickListener(EditPasswordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EditPasswordActivity activity = this.activity;
        switch (action) {
            case 0:
                // The picker is created on first use and reused afterwards, and isAdded keeps it
                // from being shown twice. Each showing installs a fresh TaskCallback of kind 20.
                if (activity.vcodeState == null) {
                    activity.vcodeState = new CountryCodeDialog();
                }
                if (!activity.vcodeState.isAdded()) {
                    CountryCodeDialog dialog = activity.vcodeState;
                    dialog.listener = new TaskCallback(20, activity);
                    dialog.show(activity.k(), activity.tag);
                    return;
                }
                return;
            case 1:
                String account = activity.binding.etAccount.getText() + "";
                // The third and fourth login arguments are "2" and the language type of the
                // current locale.
                String accountType = String.valueOf(2);
                String channel = String.valueOf(AppUtils.toLanguageType(WindowUtils.getLocaleInfo(activity)));
                String areaCode = activity.binding.tvAreaCode.getText() + "";
                if (StringUtils.isEmpty(account)) {
                    if (activity.usePhoneAccount) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                        return;
                    }

                } else {
                    // The account passes if it is an email or exactly 11 digits, whatever
                    // usePhoneAccount says: "13800000000" passes, while a 10-digit number fails
                    // both patterns. usePhoneAccount only picks the error wording.
                    if (!StringUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !StringUtils.matches(account, "^\\d{11}$")) {
                        if (activity.usePhoneAccount) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                    // The send button is disabled before the request goes out, so repeated taps
                    // cannot send it again. A PasswordCallback of kind 0 receives the result.
                    activity.binding.btnSendCode.setEnabled(false);
                    activity.refreshNextTextColor();
                    activity.viewModel.login(areaCode, account, accountType, channel, new PasswordCallback(activity, 0));
                    return;
                }
                return;
            default:
                String areaCode2 = activity.binding.tvAreaCode.getText() + "";
                String account2 = activity.binding.etAccount.getText() + "";
                String vcode2 = activity.binding.etVcode.getText() + "";
                String password = activity.binding.etPassword.getText() + "";
                String rePassword = activity.binding.etConfirmPassword.getText() + "";
                // Checks run in a fixed order and stop at the first failure: account empty,
                // account format, password format, confirmation format, match, then code length.
                if (StringUtils.isEmpty(account2)) {
                    if (activity.usePhoneAccount) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                        return;
                    }

                } else {
                    if (!StringUtils.matches(account2, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !StringUtils.matches(account2, "^\\d{11}$")) {
                        if (activity.usePhoneAccount) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                    // Passwords must be 6 to 16 characters with no whitespace: "abc123" passes,
                    // while "abc 123" and any 17-character string fail.
                    if (!StringUtils.matches(password, "^[^\\s]{6,16}$")) {
                        activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                        return;
                    } else if (!StringUtils.matches(rePassword, "^[^\\s]{6,16}$")) {
                        activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                        return;
                    } else if (!password.equals(rePassword)) {
                        activity.showTipDialog(activity.getString(R.string.password_inconsistency), null);
                        return;
                    } else {
                        // The code only needs to be non-empty and at least 4 characters long:
                        // "123" fails, length has no upper limit, and letters are accepted.
                        if (!StringUtils.isEmpty(vcode2) && vcode2.length() >= 4) {
                            // A PasswordCallback of kind 1 receives the registration result.
                            activity.viewModel.registerUser(areaCode2, account2, vcode2, password, new PasswordCallback(activity, 1));
                        } else {
                            activity.showTipDialog(activity.getString(R.string.vcode_format_error), null);
                        }
                        return;
                    }
                }
                return;
        }
    }
}
