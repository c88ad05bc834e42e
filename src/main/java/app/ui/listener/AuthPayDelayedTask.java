/*
 * Deferred last step of the order result handled by AuthPayCallback, reaching the activity through
 * that parent callback. Code 0 hides the loading dialog and shows the payment-failed message. Any
 * other code hides it, reports a payment-success analytics event and shows the
 * authorization-success message.
 */
package app.ui.listener;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.sanshui.R;
import app.callback2.TaskCallback;
import app.core.AppContext;

import java.util.HashMap;

public final class AuthPayDelayedTask implements Runnable {
    public final AuthPayCallback parent;
    public final int action;

    public AuthPayDelayedTask(AuthPayCallback parent, int action) {
        this.action = action;
        this.parent = parent;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                parent.getClass();

                AuthPayActivity authPayActivity = parent.activity;
                authPayActivity.hideLoading();
                authPayActivity.showMessageDialog(authPayActivity.getString(R.string.payment_failed), null);
                return;
            default:
                parent.getClass();
                AuthPayActivity authPayActivity2 = parent.activity;
                authPayActivity2.hideLoading();

                com.bumptech.glide.manager.s_2 analytics = AppContext.analytics;
                // The success event is sent only when analytics.b holds; the message below is
                // shown either way.
                if (analytics.b) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("count", 1);
                    MobclickAgent.onEventObject((Context) analytics.d, "device_activation_payment_success", map);
                }
                // Unlike the failure path, which passes null, the success dialog gets a
                // TaskCallback built with code 16 and the parent callback.
                authPayActivity2.showMessageDialog(authPayActivity2.getString(R.string.auth_success), new TaskCallback(16, parent));
                return;
        }
    }
}
