/*
 * Routes taps on the AI login screen by action code. Actions 0 and 1 navigate and action 3 opens
 * the country code picker, all without checks; the two sign-in paths first need the agreement box
 * ticked. Account sign-in validates the fields, encrypts the password and sends it with the client
 * info. Its answer passes through LoginCallback kind 2 and then LoginResultCallback kind 1. Any
 * other action registers the screen's event listener with the shared LoginManager, sends the
 * authorisation request, and then shows a loading dialog.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import app.callback2.TaskCallback;
import app.core.AppContext;
import app.dialog.CountryCodeDialog;
import app.dialog.LoadingDialogFragment;
import app.speech.LoginHolder;
import app.speech.LoginManager;
import app.viewmodel2.LoginCallback;
import databinding.LoginBinding;
import text.StringUtils;
import views.ViewFinder;

import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.sanshui.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Clicks of the AI login screen: 0 forgot password, 1 register, 2 sign in with account and
 * password, 3 choose the country code, 4 sign in with WeChat. Both sign-ins need the agreement
 * ticked. The answers end in LoginResultCallback 1 (the session is stored by LoginCallback first).
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int action;

    public LoginClickListener(LoginActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        LoginBinding binding = activity.binding;
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                return;
            case 3: {
                CountryCodeDialog dialog = activity.loginHelper;
                if (!dialog.isAdded()) {
                    // The listener is set each time before showing, so the picked code reaches
                    // this screen through TaskCallback kind 22.
                    dialog.listener = new TaskCallback(22, activity);
                    dialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
                return;
            }
            default:
                break;
        }
        // Only the sign-in paths reach this check, and nothing is sent while the agreement box is
        // unticked.
        if (!binding.cbUserAgreeCheck.isChecked()) {
            com.bumptech.glide.c_2.e0(binding.cbUserAgreeCheck);
            ViewFinder.showToast(activity, activity.getString(R.string.agree_policy_tip));
            return;
        }
        if (action == 2) {
            // The account is trimmed but the password is not, so a password with a leading space
            // fails the no-whitespace rule below.
            String account = String.valueOf(binding.tvUserId.getText()).trim();
            String password = String.valueOf(binding.tvPassword.getText());
            // Same account and password rules as the register screen.
            if (StringUtils.isEmpty(account)) {
                activity.showTipDialog(activity.getString(activity.isPhoneOrEmailLogin
                        ? R.string.please_input_phone_or_email : R.string.please_input_email), false);
                return;
            }
            // An account passes if it has an email shape or is exactly 11 digits. For example,
            // 13800000000 passes, while 12 digits, or an address with no dot after the @, fails.
            if (!StringUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                    && !StringUtils.matches(account, "^\\d{11}$")) {
                activity.showTipDialog(activity.getString(activity.isPhoneOrEmailLogin
                        ? R.string.phone_or_email_format_error : R.string.email_format_error), false);
                return;
            }
            // The password must be 6 to 16 characters with no whitespace, so "abc12" (5
            // characters) fails and "abc123" passes.
            if (!StringUtils.matches(password, "^[^\\s]{6,16}$")) {
                activity.showTipDialog(activity.getString(R.string.password_format_error), false);
                return;
            }
            String encrypted = AppContext.encrypt(password, "PASSWORD_KEY_PLACEHOLDER");
            activity.viewModel.api.signIn(account, encrypted, com.bumptech.glide.e_2.i(activity))
                    .y0(new LoginCallback(new LoginResultCallback(activity, 1), 2));
            return;
        }
        // WeChat: the answer comes to WXEntryActivity, then to this screen through LoginManager.
        LoginManager manager = LoginHolder.instance;
        // The listener is registered before the request is sent, so the reply always has a
        // listener to reach.
        manager.callbacks.add(activity.eventListener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        LoadingDialogFragment loading = activity.loginCallbacks;
        // If there is no API instance or the request could not be sent, the failure tip is shown
        // and the loading dialog is skipped.
        if (manager.api == null || !manager.api.sendReq(req)) {
            activity.showTipDialog(activity.getString(R.string.login_fail), false);
            return;
        }
        if (!loading.isAdded()) {
            loading.h(true);
            loading.i(activity.k(), activity.tag);
        }
    }
}
