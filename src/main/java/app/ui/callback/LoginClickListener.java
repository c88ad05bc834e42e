package app.ui.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.LoginResponse;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.RegisterActivity;
import com.selviro.sanshui.ui.activity.RetrievePasswordActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.MyApplication;
import app.viewmodel.LoginResultCallback;
import databinding.ActivityLoginBinding;

/**
 * Buttons of the login screen, by kind: 0 sign in with account and password, 1 register, 2 forgot
 * password, 3 continue as guest, 4 sign in with WeChat. A sign-in needs the agreement ticked; its
 * answer comes back to the same object (onResponse / onFailure).
 */
public final class LoginClickListener implements View.OnClickListener, ErrorCallback {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ActivityLoginBinding binding = activity.binding;
        switch (kind) {
            case 1:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
                return;
            default:
                break;
        }
        if (!binding.cbUserAgreeCheck.isChecked()) {
            activity.showErrorDialog(activity.getString(R.string.agree_policy_tip), false);
            return;
        }
        String clientInfo = com.bumptech.glide.e_2.i(activity);
        switch (kind) {
            case 0: {
                String account = String.valueOf(binding.etLoginEmail.getText()).trim();
                String password = String.valueOf(binding.etLoginPassword.getText());
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    return;
                }
                activity.showLoading();
                // Kind 1 of LoginResultCallback stores the token, user and shop before we are told.
                activity.loginViewModel.uploadClient.login("1", account, tools.ViewFinder.encryptPassword(password), clientInfo)
                        .y0(new LoginResultCallback(this, 1));
                return;
            }
            case 3:
                activity.showLoading();
                // A guest gets a token and the shop only (kind 2 stores no user).
                activity.loginViewModel.uploadClient.login("3", "", tools.ViewFinder.encryptPassword(""), clientInfo)
                        .y0(new LoginResultCallback(this, 2));
                return;
            default: {
                // WeChat answers in WXEntryActivity, which posts the token reply back to the login screen.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login";
                if (MyApplication.iwxapi == null || !MyApplication.iwxapi.sendReq(req)) {
                    activity.showErrorDialog(activity.getString(R.string.login_fail), false);
                }
                return;
            }
        }
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        LoginActivity.hideLoading(activity);
        LoginResponse body = response.isReady() ? (LoginResponse) response.factory : null;
        if (body != null && body.getErrorCode() == 0) {
            // The profile screen reads whether this sign-in was WeChat's (kind 4).
            app.core.MultiTaskHolder.getInstance().writeBoolean("is_wechat", kind == 4);
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            return;
        }
        String message = body != null && !TextUtils.isEmpty(body.getMessage()) ? body.getMessage() : activity.getString(R.string.login_fail);
        activity.showErrorDialog(message, false);
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        LoginActivity.hideLoading(activity);
        activity.showErrorDialog(activity.getString(R.string.login_fail), false);
    }
}
