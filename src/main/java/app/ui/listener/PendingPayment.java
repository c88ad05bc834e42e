/*
 * Value holder pairing the paying AuthPayActivity with its order id; AuthPayCallback stores one
 * under the activity tag just before it sends the payment request.
 */
package app.ui.listener;

import com.selviro.ai.ui.AuthPayActivity;

import java.util.EventListener;

public final class PendingPayment implements EventListener {
    public final AuthPayActivity activity;
    public final String orderId;

    public PendingPayment(AuthPayActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }
}
