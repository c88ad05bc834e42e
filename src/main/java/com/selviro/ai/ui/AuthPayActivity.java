/*
 * Activation payment screen for one earbud. initWebView reads the device from the Intent, and
 * initData registers the WeChat API and requests the plan list and the settings. updateItems turns
 * the plans into radio buttons, and requestPay checks the plan and the agreement before startPay
 * places the order. The loading and tip dialogs are single reused instances, and onDestroy cancels
 * the timeout task, the poll timer and the WeChat link, so none of them outlives the screen.
 */
package com.selviro.ai.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ai.callback.Logger;
import app.api.remote.ApiClient;
import app.callback2.CallbackDispatcher;
import app.callback2.TaskCallback;
import app.dialog.ConfirmListener;
import app.dialog.LoadingDialogFragment;
import app.dialog.TipDialogFragment;
import app.speech.LiveDataHolder;
import app.speech.SettingsHolder;
import app.ui.listener.AuthPayAction;
import app.ui.listener.AuthPayCallback;
import app.ui.listener.AuthPayResultTask;
import app.viewmodel2.AuthPayViewModel;
import app.viewmodel2.ChargeResponseCallback;
import app.viewmodel2.OrderCallback;
import databinding.AuthPayBinding;
import media2.HandlerHolder;
import views.ViewFinder;

/**
 * 设备激活支付：为一个耳机（名字、地址、bid、pid 由 Intent 传入）选择套餐，同意激活协议后
 * 下单并拉起微信支付。支付结果由 WXPayEntryActivity 按登记的订单回到这里，成功后轮询订单状态；
 * 60 秒内没有结果按失败处理。
 */
public class AuthPayActivity extends BaseActivity<AuthPayBinding> {
    public static final int DEFAULT_MODE = 0;

    /**
     * Created in initData and scoped to this activity. Its pollTimer, when set, is cancelled in
     * onDestroy.
     */
    public AuthPayViewModel viewModel;
    /**
     * Registered with the app id from settings in initData and detached in onDestroy.
     */
    public IWXAPI wxApi;
    /**
     * One instance for the whole screen. showLoading and hideLoading check isAdded, so it is never
     * added twice.
     */
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    /**
     * Shared by the agreement prompt and every message, so only one of them can be on screen at a
     * time.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    /** Runs 60 s after WeChat Pay was started without an answer. */
    public final Runnable payTimeoutTask = new AuthPayResultTask(this, 0);
    /** Waiting for WeChat Pay's answer. */
    public boolean payPending;
    public long payStartTime;

    /**
     * The four device fields are set in initWebView from the Intent and then sent with the plan
     * and order requests.
     */
    public String deviceName;
    public String deviceMac;
    public String deviceBid;
    public String devicePid;
    /** The plans shown, in the order of the radio buttons. */
    public final List<ChargeListResponse.ChargeInfo> charges = new ArrayList<>();

    @Override
    public final AuthPayBinding createBinding() {
        return AuthPayBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void initWebView() {
        // A missing extras bundle leaves name and mac null, and bid and pid empty.
        Bundle extras = getIntent().getExtras();
        deviceName = extras == null ? null : extras.getString("device_name");
        deviceMac = extras == null ? null : extras.getString("device_mac");
        // The bid and pid come as int from the settings and as String from the device list.
        deviceBid = extras == null || extras.get("device_bid") == null ? "" : String.valueOf(extras.get("device_bid"));
        devicePid = extras == null || extras.get("device_pid") == null ? "" : String.valueOf(extras.get("device_pid"));
        // A null name or mac is shown as an empty string, never as the text "null".
        binding.tvDeviceName.setText(deviceName == null ? "" : deviceName);
        // mac_format wraps the address. A null mac is formatted as an empty string.
        binding.tvDeviceMac.setText(String.format(getString(R.string.mac_format), deviceMac == null ? "" : deviceMac));
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(AuthPayViewModel.class);
        String appId = SettingsHolder.settings.wxAppId;
        // Creates the API object with the same app id that registerApp uses on the next line.
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        // Observed with this activity as the lifecycle owner, so updates stop when the screen is
        // destroyed.
        viewModel.getChargeData().observe(this, new CallbackDispatcher(5, this));
        // Uses deviceBid and devicePid, so initWebView must have set them first. The plan list and
        // the settings are requested in parallel, and both replies go to the view model.
        ApiClient.getApi().getChargeList(deviceBid, devicePid).enqueue(new ChargeResponseCallback(viewModel, 0));
        ApiClient.getApi().getSetInfo().enqueue(new ChargeResponseCallback(viewModel, 1));
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvPay.setOnClickListener(new AuthPayAction(this, 0));
        binding.tvDemoVideo.setOnClickListener(new AuthPayAction(this, 1));
    }

    /** Shows the plans as radio buttons; the first one is chosen. */
    public final void updateItems(List items) {
        // Rebuilds from scratch, so a second call never doubles the buttons. A null list leaves no
        // plans and nothing checked.
        charges.clear();
        binding.rgCharge.removeAllViews();
        if (items == null) {
            return;
        }
        for (Object item : items) {
            ChargeListResponse.ChargeInfo info = (ChargeListResponse.ChargeInfo) item;
            RadioButton button = new RadioButton(this);
            // Button ids start at 1, and selectedCharge subtracts 1. For example, the third plan
            // gets id 3 and maps to charges index 2.
            button.setId(charges.size() + 1);
            // The price is in hundredths. For example, 1990 becomes 19 and 90, shown as "19.90",
            // and 5 becomes "0.05". Locale.ROOT keeps the decimal point a dot.
            String price = String.format(Locale.ROOT, "%d.%02d", info.getPrice() / 100, info.getPrice() % 100);
            button.setText(getString(R.string.charge_format, info.getName() == null ? "" : info.getName(), price, info.getDays()));
            charges.add(info);
            binding.rgCharge.addView(button);
        }
        if (!charges.isEmpty()) {
            // Checks id 1, which is the first plan added above.
            binding.rgCharge.check(1);
        }
    }

    /** The chosen plan, or null. */
    public final ChargeListResponse.ChargeInfo selectedCharge() {
        // With nothing checked, the group returns -1, which gives index -2. The range test then
        // returns null, as it does for any id past the list.
        int index = binding.rgCharge.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < charges.size() ? charges.get(index) : null;
    }

    /** The pay button: a plan must be chosen and the activation agreement agreed to. */
    public final void requestPay() {
        // While a payment is pending, taps are ignored so a second order is not placed.
        if (payPending) {
            return;
        }
        if (selectedCharge() == null) {
            ViewFinder.showToast(this, getString(R.string.select_charge_tip));
            return;
        }
        if (!binding.cbAgreement.isChecked()) {
            // An already open tip dialog means the prompt is showing, so the tap does nothing
            // more.
            if (tipDialog.isAdded()) {
                return;
            }
            tipDialog.title = getString(R.string.tip);
            tipDialog.showCancel = true;
            tipDialog.message = getString(R.string.agree_activation_tip);
            // The dialog gets a Cancel button here and a TaskCallback listener, unlike the
            // one-button messages from showMessageDialog.
            tipDialog.listener = new TaskCallback(17, this);
            tipDialog.i(k(), tag);
            return;
        }
        startPay();
    }

    /** Places the order for the chosen plan; AuthPayCallback 0 starts WeChat Pay with its answer. */
    public final void startPay() {
        ChargeListResponse.ChargeInfo charge = selectedCharge();
        // Without a plan or a device address, no order is sent and the payment-info error message
        // is shown.
        if (charge == null || TextUtils.isEmpty(deviceMac)) {
            Logger.error(tag, "startPay no plan or device");
            showMessageDialog(getString(R.string.payment_info_get_error), null);
            return;
        }
        // Marks the agreement as accepted, so a later tap on pay gets past the check in
        // requestPay.
        binding.cbAgreement.setChecked(true);
        // The spinner shows before the order request. showMessageDialog hides it again on any
        // message.
        showLoading();
        ApiClient.getApi().getPayData(charge.getId(), deviceMac, deviceBid, devicePid)
                .enqueue(new OrderCallback(new AuthPayCallback(this, 0), 0));
    }

    public final void showLoading() {
        if (!loadingDialog.isAdded()) {
            loadingDialog.h(false);
            loadingDialog.i(k(), tag);
        }
    }

    public final void hideLoading() {
        if (loadingDialog.isAdded()) {
            loadingDialog.e(true, false);
        }
    }

    /** A message with one button; the wait ends with it. */
    public final void showMessageDialog(String message, ConfirmListener listener) {
        // Hides the spinner before showing the message, even when the message itself is skipped.
        hideLoading();
        // When a dialog is already showing or the screen is finishing, this message and its
        // listener are dropped.
        if (tipDialog.isAdded() || isFinishing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = message;
        tipDialog.listener = listener;
        tipDialog.i(k(), tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot run against a destroyed activity.
        HandlerHolder.handler.mainHandler.removeCallbacks(payTimeoutTask);
        // Drops the entry kept under this screen's tag.
        LiveDataHolder.stateLiveData.a.remove(tag);
        // The poll timer is cancelled only if the view model was created and a timer was started.
        if (viewModel != null && viewModel.pollTimer != null) {
            viewModel.pollTimer.cancel();
        }
        if (wxApi != null) {
            wxApi.detach();
        }
    }
}
