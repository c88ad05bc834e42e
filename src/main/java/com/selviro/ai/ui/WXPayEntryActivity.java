/*
 * Receives WeChat pay results and hands each one to every payment screen still waiting on it.
 * onResp closes this activity and then walks the PendingPayment entries in
 * LiveDataHolder.stateLiveData. For each entry it drops the entry, clears the screen's pending
 * flag and timeout task, and then either starts polling the order on success or posts a delayed
 * result task on cancel or failure.
 */
package com.selviro.ai.ui;

import app.ui.listener.AuthPayCallback;
import app.ui.listener.AuthPayResultTask;
import app.ui.listener.PendingPayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.lifecycle.c0_2;

import app.ai.callback.Logger;
import app.core.MultiTaskHolder;
import app.speech.LiveDataHolder;
import app.speech.SettingsHolder;
import app.viewmodel2.AuthPayViewModel;
import app.viewmodel2.PollTimer;
import media2.DualHandler;
import media2.HandlerHolder;

import java.util.Collection;

import text.StringUtils;

import core.AppContext;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SettingsHolder.settings.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {

    }

    @Override
    public final void onResp(BaseResp resp) {
        finish();
        Logger.info("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // 5: pay response
        if (resp.getType() == 5) {
            c0_2 listeners = LiveDataHolder.stateLiveData;
            // The response is wrapped in a MultiTaskHolder of kind 12 and read back from its data
            // field for each payment, so every waiting screen sees the same errCode and errStr.
            MultiTaskHolder result = new MultiTaskHolder(this, resp, 12);
            for (PendingPayment payment : (Collection<PendingPayment>) (Collection) listeners.a.values()) {
                String orderId = payment.orderId;
                AuthPayActivity activity = payment.activity;
                BaseResp payResp = (BaseResp) result.data;
                int errCode = payResp.errCode;
                String message = "onEvent: type = 100, code = " + errCode + ", msg = " + payResp.errStr;
                String tag = activity.tag;
                Logger.debug(tag, message);
                // The entry is removed under the activity's tag, and the posted timeout callback
                // is removed as well, so that timeout cannot fire for a payment that already has
                // an answer.
                LiveDataHolder.stateLiveData.a.remove(tag);
                activity.payPending = false;
                DualHandler handler = HandlerHolder.handler;
                handler.mainHandler.removeCallbacks(activity.payTimeoutTask);
                if (errCode == 0) {
                    AuthPayViewModel viewModel = activity.viewModel;
                    AuthPayCallback callback = new AuthPayCallback(activity, 1);
                    // A success without an order id cannot be polled. Only an error is logged and
                    // the payment is skipped, with its pending state already cleared above.
                    if (StringUtils.isEmpty(orderId)) {
                        Logger.error("AuthPayViewModel", "checkOrderPayState error");
                        continue;
                    }
                    // Any earlier poll timer is cancelled before a new PollTimer for this order
                    // replaces it. AuthPayCallback kind 1 receives the poll's outcome.
                    CountDownTimer timer = viewModel.pollTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    viewModel.paying = false;
                    (viewModel.pollTimer = new PollTimer(viewModel, orderId, callback)).start();
                    continue;
                }
                com.bumptech.glide.manager.s_2 manager = AppContext.eventTracker;
                // -2 is the SDK's user-cancel code. It and every other non-zero code make the same
                // eventTracker call and then post an AuthPayResultTask after 500 ms, with kind 1
                // for a cancel and kind 2 for the rest.
                if (errCode == -2) {
                    manager.y();
                    handler.postDelayed(new AuthPayResultTask(activity, 1), 500L);
                    continue;
                }
                manager.y();
                handler.postDelayed(new AuthPayResultTask(activity, 2), 500L);
            }
        }
    }
}
