/*
 * Turns a reply to a payment request into one call on a PayCallback: kind 0 handles the pay-data
 * request, and any other kind handles the order-info request. Every path through onResponse and
 * onFailure ends in exactly one onSuccess2 or onError2, so the owner hears back once per request.
 * PollTimer uses kind 1 on each poll.
 */
package app.viewmodel2;

import app.ai.callback.Logger;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

public final class OrderCallback implements ErrorCallback {
    public final int kind;
    public final PayCallback owner;

    public OrderCallback(PayCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call result, MediaHelper call) {
        int kind = this.kind;
        PayCallback owner = this.owner;
        switch (kind) {
            case 0:
                // A reply that is not ready counts as an error, with nothing logged.
                if (!call.isReady()) {
                    owner.onError2();
                    return;
                }
                CommonResponse response = (CommonResponse) call.factory;
                if (response != null && response.getData() != null) {
                    PayDataInfo payData = (PayDataInfo) response.getData();
                    Logger.debug("AuthPayViewModel", "payDataInfo" + payData);
                    // The reply must carry actual pay data; a PayDataInfo wrapper without it is
                    // reported as an error, not passed on.
                    if (payData.getPayData() == null) {
                        Logger.error("AuthPayViewModel", "getPayData error");
                        owner.onError2();
                        return;
                    } else {
                        // The owner receives the whole PayDataInfo, not just its inner pay data.
                        owner.onSuccess2(payData);
                        return;
                    }
                }
                // Reached when the reply body or its data is missing.
                Logger.error("AuthPayViewModel", "getPayData error");
                owner.onError2();
                break;
            default:
                if (!call.isReady()) {
                    owner.onError2();
                    return;
                }
                CommonResponse response2 = (CommonResponse) call.factory;
                if (response2 != null && response2.getData() != null) {
                    OrderInfo orderData = (OrderInfo) response2.getData();
                    Logger.debug("AuthPayViewModel", "getOrderInfo" + orderData);
                    if (orderData == null) {
                        Logger.error("AuthPayViewModel", "getOrderInfo error");
                        owner.onError2();
                        return;
                    } else {
                        // The owner receives the OrderInfo object itself.
                        owner.onSuccess2(orderData);
                        return;
                    }
                }
                Logger.error("AuthPayViewModel", "getOrderInfo error");
                owner.onError2();
        }
    }

    @Override
    public final void onFailure(Call result, Throwable call) {
        switch (this.kind) {
            case 0:
                // Failures are logged with the exception text and reported through onError2, just
                // like a bad reply.
                Logger.error("AuthPayViewModel", "getPayData error" + call);
                this.owner.onError2();
                return;
            default:
                Logger.error("AuthPayViewModel", "getOrderInfo error" + call);
                this.owner.onError2();
        }
    }
}
