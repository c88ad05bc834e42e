package app.ui.listener;

import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import app.ai.callback.Logger;
import app.viewmodel2.ResultCallback;
import app.viewmodel2.UserViewModel;

/**
 * Replies of the AI user screen, by kind: 4 the logout request of a UserViewModel (only logged,
 * the session is cleared by the caller at once); 22 the avatar saved for a UserInfoCallback
 * (success tip and the profile read again, or the failure tip).
 */
public final class SingleMapEmitter implements f_2, ResultCallback {
    public final int kind;
    public final Object target;

    public SingleMapEmitter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        Logger.info(UserViewModel.TAG, "logout " + t);
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        Logger.info(UserViewModel.TAG, "logout " + response.c);
    }

    @Override
    public void onError2() {
        UserInfoActivity activity = ((UserInfoCallback) target).activity;
        activity.showTip(activity.getString(R.string.modification_failed), null);
    }

    @Override
    public void onSuccess(Object data) {
        UserInfoActivity activity = ((UserInfoCallback) target).activity;
        activity.showTip(activity.getString(R.string.modification_successful), null);
        activity.refreshUserInfo();
    }
}
