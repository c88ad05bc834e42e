/*
 * Receives the results of two payment requests made for AuthPayActivity; the action code chosen at
 * construction tells which. Code 0 handles the order data: it stores a PendingPayment under the
 * activity tag, builds a payment SDK request from the returned PayData, shows the loading dialog
 * and arms a 60-second timeout task. Any other code handles a result carrying an OrderInfo:
 * success and error each schedule an AuthPayDelayedTask half a second later to close loading and
 * show the outcome. The activity's payPending, payStartTime and payTimeoutTask are state shared
 * with those tasks.
 */
package app.ui.listener;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayData;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.sanshui.R;
import app.dialog.LoadingDialogFragment;
import app.speech.LiveDataHolder;
import text.StringUtils;
import app.viewmodel2.PayCallback;
import media2.DualHandler;
import media2.HandlerHolder;

public final class AuthPayCallback implements PayCallback {
    public final AuthPayActivity activity;
    public final int action;

    public AuthPayCallback(AuthPayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess2(Object obj) {
        switch (action) {
            case 0:
                PayDataInfo payDataInfo = (PayDataInfo) obj;
                AuthPayActivity activity = this.activity;
                int i = AuthPayActivity.DEFAULT_MODE;
                // Holding the activity's lock makes concurrent results for the same activity
                // update payPending and the timeout one at a time.
                synchronized (activity) {
                    String orderId = payDataInfo.getOrderId();
                    PayData payData = payDataInfo.getPayData();
                    // An empty order id or missing PayData means nothing can be launched, so the
                    // user sees the failure dialog and no timeout is armed.
                    if (StringUtils.isEmpty(orderId) || payData == null) {
                        activity.showMessageDialog(activity.getString(R.string.payment_failed), null);
                    } else {
                        androidx.lifecycle.c0_2 stateLiveData = LiveDataHolder.stateLiveData;
                        String tag = activity.tag;
                        // Recorded under the activity tag before the request is sent, pairing this
                        // activity with its order id for later lookup.
                        stateLiveData.a.put(tag, new PendingPayment(activity, orderId));

                        PayReq payReq = new PayReq();
                        payReq.appId = payData.getAppId();
                        payReq.partnerId = payData.getPartnerId();
                        payReq.prepayId = payData.getPrepayId();
                        payReq.packageValue = payData.getPackageValue();
                        payReq.nonceStr = payData.getNonceStr();
                        payReq.timeStamp = payData.getTimeStamp();
                        payReq.sign = payData.getSign();
                        // sendReq returns whether the request was handed off; only on true does
                        // the screen start waiting for a result.
                        if (activity.wxApi.sendReq(payReq)) {
                            LoadingDialogFragment payLoadingDialog = activity.loadingDialog;
                            // Guards against adding the same dialog fragment twice when another
                            // order result arrives while it is still shown.
                            if (!payLoadingDialog.isAdded()) {
                                payLoadingDialog.h(false);
                                payLoadingDialog.i(activity.k(), activity.tag);
                            }
                            // Restart the timeout that reports failure if no result arrives
                            DualHandler handler = HandlerHolder.handler;
                            handler.mainHandler.removeCallbacks(activity.payTimeoutTask);
                            handler.postDelayed(activity.payTimeoutTask, 60000L);
                            // payPending marks that a result is outstanding, and payStartTime
                            // records when the wait began.
                            activity.payPending = true;
                            activity.payStartTime = System.currentTimeMillis();
                        } else {
                            // On a rejected request, any earlier timeout is cancelled so it cannot
                            // later show a second failure dialog.
                            activity.payPending = false;
                            DualHandler handler = HandlerHolder.handler;
                            handler.mainHandler.removeCallbacks(activity.payTimeoutTask);
                            activity.showMessageDialog(activity.getString(R.string.payment_failed), null);
                        }
                    }
                }
                return;
            default:
                OrderInfo orderId = (OrderInfo) obj;
                // Waits 500 ms, then runs AuthPayDelayedTask with code 1, the success path, on the
                // shared handler.
                HandlerHolder.handler.postDelayed(new AuthPayDelayedTask(this, 1), 500L);
                return;
        }
    }

    @Override
    public final void onError2() {
        switch (action) {
            case 0:
                AuthPayActivity baseActivity = this.activity;
                // Failing to get the order data shows its own message rather than the generic
                // payment failure.
                String string = baseActivity.getString(R.string.payment_info_get_error);
                int i = AuthPayActivity.DEFAULT_MODE;
                baseActivity.showMessageDialog(string, null);
                return;
            default:
                app.core.AppContext.analytics.y();
                // The failure path mirrors success: after 500 ms, AuthPayDelayedTask with code 0
                // hides loading and shows payment_failed.
                HandlerHolder.handler.postDelayed(new AuthPayDelayedTask(this, 0), 500L);
                return;
        }
    }
}
