/*
 * Polls a payment order's status during a 30-second countdown, with one request about every 3
 * seconds. If the order has not been marked paid when time runs out, it reports failure to the
 * caller's callback. Each poll's reply goes through OrderCallback to a DeviceCallbackHandler built
 * around this timer.
 */
package app.viewmodel2;

import android.os.CountDownTimer;

import app.api.remote.ApiClient;

import app.ai.callback.Logger;

import app.ui.listener.AuthPayCallback;
import app.ui.listener.DeviceCallbackHandler;

import text.StringUtils;

public final class PollTimer extends CountDownTimer {
    public final String orderId;
    public final AuthPayViewModel owner;
    public final PayCallback payCallback;

    public PollTimer(AuthPayViewModel owner, String orderId, AuthPayCallback callback) {
        super(30000L, 3000L);
        this.owner = owner;
        this.orderId = orderId;
        this.payCallback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        DeviceCallbackHandler handler = new DeviceCallbackHandler(6, this);
        AuthPayViewModel viewmodel = this.owner;
        viewmodel.getClass();
        String orderNo = this.orderId;
        if (StringUtils.isEmpty(orderNo)) {
            Logger.error("AuthPayViewModel", "getOrderInfo error");
            return;
        }
        ApiClient.getApi().getOrderInfo(orderNo).enqueue(new OrderCallback(handler, 1));
    }

    @Override
    public final void onFinish() {
        // Only the paying flag decides, so a countdown that ends after payment succeeded stays
        // silent.
        if (!this.owner.paying) {
            this.payCallback.onError2();
        }
    }
}
