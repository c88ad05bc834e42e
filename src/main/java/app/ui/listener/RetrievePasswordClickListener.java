/*
 * Drives the retrieve-password screen with one instance per button. Each instance is both the
 * click handler and the callback of the request it starts, so action tells onResponse and onError
 * which reply they carry. Action 0 opens the area-code picker. Action 1 checks the account and
 * asks for a verification code. Any other action checks the account, the passwords and the code,
 * then submits the new password. The send-code button is disabled while its request runs, and its
 * colour is refreshed after each change; the answer decides whether it is enabled again.
 */
package app.ui.listener;

import android.view.View;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import app.ai.callback.Logger;
import app.callback2.TaskCallback;
import app.dialog.CountryCodeDialog;
import databinding.RetrievePasswordBinding;
import text.StringUtils;
import util.AppUtils;
import util.WindowUtils;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.sanshui.R;

/**
 * Clicks of the retrieve-password screen, as on the change-password screen: 0 area-code picker,
 * 1 send a verification code, 2 set the new password. The same object hears the answer of its
 * request (1: code sent, 2: password set; success closes the screen after the tip).
 */
public final class RetrievePasswordClickListener implements View.OnClickListener, ErrorCallback {
    public final RetrievePasswordActivity activity;
    public final int action;

    public RetrievePasswordClickListener(RetrievePasswordActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * This is the same email shape as the login screen; an account passes if it matches this or is
     * exactly 11 digits.
     */
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    /** The account is filled in and is an email or 11 digits; otherwise its tip is shown. */
    private boolean checkAccount(String account) {
        // Emptiness is tested before format so the user gets the more precise tip, whose wording
        // depends on whether phone login is enabled.
        if (StringUtils.isEmpty(account)) {
            activity.showTipDialog(activity.getString(activity.phoneLoginEnabled
                    ? R.string.please_input_phone_or_email : R.string.please_input_email), null);
            return false;
        }
        if (!StringUtils.matches(account, EMAIL) && !StringUtils.matches(account, "^\\d{11}$")) {
            activity.showTipDialog(activity.getString(activity.phoneLoginEnabled
                    ? R.string.phone_or_email_format_error : R.string.email_format_error), null);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        RetrievePasswordBinding binding = activity.binding;
        // Both values are read for every action, although the picker (action 0) uses neither.
        String areaCode = String.valueOf(binding.tvPhoneCode.getText());
        String account = String.valueOf(binding.tvUserId.getText());
        switch (action) {
            case 0: {
                CountryCodeDialog dialog = activity.stateHolder;
                if (!dialog.isAdded()) {
                    // The picked code comes back through TaskCallback kind 26.
                    dialog.listener = new TaskCallback(26, activity);
                    dialog.show(activity.k(), activity.tag);
                }
                return;
            }
            case 1: {
                if (!checkAccount(account)) {
                    return;
                }
                // Disabled until the answer, so a second tap sends nothing.
                binding.tvGetVcode.setEnabled(false);
                activity.updateVcodeColor();
                // The current locale, turned into a language type, is sent with the code request
                // along with the fixed value "2".
                String channel = String.valueOf(AppUtils.toLanguageType(WindowUtils.getLocaleInfo(activity)));
                activity.viewModel.login(areaCode, account, String.valueOf(2), channel, this);
                return;
            }
            default: {
                String vcode = String.valueOf(binding.tvVcode.getText());
                String password = String.valueOf(binding.tvPassword.getText());
                String again = String.valueOf(binding.tvPasswordAgain.getText());
                if (!checkAccount(account)) {
                    return;
                }
                // Both fields must be 6 to 16 non-whitespace characters before they are compared,
                // so a short pair gets the format tip rather than the mismatch tip.
                if (!StringUtils.matches(password, "^[^\\s]{6,16}$") || !StringUtils.matches(again, "^[^\\s]{6,16}$")) {
                    activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                } else if (!password.equals(again)) {
                    activity.showTipDialog(activity.getString(R.string.password_inconsistency), null);
                } else if (StringUtils.isEmpty(vcode) || vcode.length() < 4) {
                    activity.showTipDialog(activity.getString(R.string.vcode_format_error), null);
                } else {
                    // Reaching here means every check passed, in order: account, format, match,
                    // then code.
                    activity.viewModel.registerUser(areaCode, account, vcode, password, this);
                }
            }
        }
    }

    @Override
    public void onResponse(Call call, MediaHelper response) {
        CommonResponse body = response.isReady() ? (CommonResponse) response.factory : null;
        // action tells the two possible replies apart, since this class sends both requests.
        if (action == 1) {
            Logger.debug(activity.tag, "sendVerifyCode = " + body);
            if (body != null && body.getErrorCode() == 0) {
                // The timer (VcodeCountDownTimer 5) enables the button again when it ends.
                activity.countDownTimer.start();
                activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
                return;
            }
            activity.showTipDialog(body == null ? activity.getString(R.string.get_vcode_failed)
                    : ResponseCode.getCodeString(activity, body.getErrorCode()), null);
            // Error 2014 keeps the button disabled.
            activity.binding.tvGetVcode.setEnabled(body == null || body.getErrorCode() != 2014);
            activity.updateVcodeColor();
            return;
        }
        if (body != null && body.getErrorCode() == 0) {
            // activity::finish is handed to the tip, so the screen is closed from the tip rather
            // than at once.
            activity.showTipDialog(activity.getString(R.string.modification_successful), activity::finish);
        } else {
            activity.showTipDialog(body == null ? activity.getString(R.string.modification_failed)
                    : ResponseCode.getCodeString(activity, body.getErrorCode()), null);
        }
    }

    @Override
    public void onError(Call call, Throwable t) {
        Logger.info(activity.tag, "error = " + t.getMessage());
        if (action == 1) {
            // A failed send got no error code back, so the button is always enabled again here,
            // unlike the 2014 case in onResponse.
            activity.binding.tvGetVcode.setEnabled(true);
            activity.updateVcodeColor();
            activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
        } else {
            activity.showTipDialog(activity.getString(R.string.modification_failed), null);
        }
    }
}
