/*
 * Click handler for the authorization payment screen; the action code given at construction picks
 * what a click does. Code 0 reports a payment-click analytics event and asks the activity to start
 * payment. Any other code opens the view model's demo URL in an external browser. Clicks arrive
 * through the inherited onSingleClick hook.
 */
package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ai.callback.Logger;
import app.core.AppContext;
import text.StringUtils;
import app.viewmodel2.AuthPayViewModel;
import media2.ThrottledClickListener;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.AuthPayActivity;

import java.util.HashMap;

public final class AuthPayAction extends ThrottledClickListener {
    public final AuthPayActivity activity;
    /**
     * Selects the branch in onSingleClick: 0 is the pay action, and every other value is the demo
     * link.
     */
    public final int action;

    public AuthPayAction(AuthPayActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick() {
        switch (action) {
            case 0:
                com.bumptech.glide.manager.s_2 analytics = AppContext.analytics;
                // Reporting depends on analytics.b, but requestPay below runs either way.
                if (analytics.b) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("count", 1);
                    MobclickAgent.onEventObject((Context) analytics.d, "device_activation_payment_click", map);
                }
                this.activity.requestPay();
                break;
            default:
                AuthPayViewModel authPayViewModel = this.activity.viewModel;
                // The demo URL holder is created on first use, so a click before any URL was
                // posted reads a null value, passes no emptiness check and does nothing.
                if (authPayViewModel.demoUrlData == null) {
                    authPayViewModel.demoUrlData = new androidx.lifecycle.AnyThreadLiveData();
                }

                String str = (String) authPayViewModel.demoUrlData.getValue();
                if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(str)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    // If no installed app handles ACTION_VIEW for the URL, the failure is logged
                    // and the click is otherwise ignored.
                    try {
                        this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                        Logger.error("AppUtil", "jumpWebBrowser Exception");
                    }
                }
                break;
        }
    }
}
