/*
 * Runnable that ends a payment wait on the UI. Code 0 is the timeout that AuthPayCallback arms,
 * code 1 a cancelled payment, and any other code a failed payment. Each branch hides loading and
 * shows the matching message.
 */
package app.ui.listener;

import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.sanshui.R;

public final class AuthPayResultTask implements Runnable {
    public final AuthPayActivity activity;
    public final int action;

    public AuthPayResultTask(AuthPayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AuthPayActivity activity = this.activity;
                // The timeout acts only when k() reports that state is not yet saved; otherwise it
                // changes nothing and payPending stays true.
                if (!activity.k().isStateSaved()) {
                    activity.payPending = false;
                    activity.hideLoading();
                    activity.showMessageDialog(activity.getString(R.string.payment_failed), null);
                    break;
                }
                break;
            case 1:
                AuthPayActivity activity2 = this.activity;
                activity2.hideLoading();
                // A cancel leaves payPending unchanged, unlike the timeout branch.
                activity2.showMessageDialog(activity2.getString(R.string.pay_cancel), null);
                break;
            default:
                AuthPayActivity activity3 = this.activity;
                activity3.hideLoading();
                activity3.showMessageDialog(activity3.getString(R.string.payment_failed), null);
                break;
        }
    }
}
