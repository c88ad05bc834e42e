package app.ui.listener;

import android.content.Intent;

import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

import app.ai.callback.Logger;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.sanshui.R;

/**
 * Ends a login of the AI login screen (kind 1: third-party login). The session itself is stored
 * by LoginCallback before this runs; here a good reply closes the screen (opening the AI home
 * first when the screen was asked to) and anything else shows the login failure tip.
 */
public final class LoginResultCallback implements f_2 {
    public final LoginActivity activity;
    public final int kind;

    public LoginResultCallback(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        Logger.error(activity.tag, "login onFailure " + t.getMessage());
        activity.showTipDialog(activity.getString(R.string.login_fail), false);
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        LoginResponse body = response.m() ? (LoginResponse) response.c : null;
        if (body == null || body.getErrorCode() != 0) {
            Logger.error(activity.tag, "login failed " + body);
            activity.showTipDialog(activity.getString(R.string.login_fail), false);
            return;
        }
        if (activity.autoJumpToAi) {
            activity.startActivity(new Intent(activity, AIHomeActivity.class));
        }
        activity.finish();
    }
}
