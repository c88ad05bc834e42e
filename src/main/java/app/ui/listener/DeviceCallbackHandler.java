/*
 * One object implements many listener interfaces. The type set at construction picks the branch
 * each callback takes and the class that target is cast to. Callbacks that serve a single owner
 * ignore type and cast straight to it, so a handler works only where its target matches; otherwise
 * the cast throws ClassCastException. The flows covered include feedback upload results, order
 * payment polling, logout and policy-agreement navigation, country search, recorded-audio capture,
 * Bluetooth command results, back navigation, parsing an openid login response and loading an
 * upgrade file. Many of the interface methods are empty for every type.
 */
package app.ui.listener;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.callback.Logger;
import util.AppUtils;
import app.detector.TaggedTask;
import app.device.control.BtUpgradeModel;
import app.device.control.KeySettingModel;
import app.device.ui.DeviceListFragment;
import app.device.ui.MineFragment;
import app.device4.SharedConstants;
import app.dialog.ConfirmListener;
import app.dialog.CountryCodeDialog;
import app.dialog.RecordingDialog;
import app.dialog.TipDialogFragment;
import app.dialog2.LoadingDialog;
import app.download.DownloadListener;
import global.AppGlobals;
import app.http.HttpCallback;
import app.net.HttpResponse;
import upgrade.UpgradeError;
import app.core.MultiTaskHolder;
import app.speech.AuthListener;
import app.speech.ResultCallback2;
import app.speech.TtsManagerHolder;
import app.ui.actions.HomeAiFragment;
import app.ui.actions.HomeCallback;
import app.ui.actions.PermissionCallback;
import app.ui.actions.ReadyCallback;
import app.ui.callback.ActionCallback;
import app.ui.callback.EditPasswordCallback;
import app.ui.callback.LoginClickListener;
import app.ui.callback.UserInfoCallback;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.LoginResultCallback;
import app.viewmodel.ResultCallback;
import app.viewmodel2.PayCallback;
import app.viewmodel2.PollTimer;
import app.viewmodel2.VoiceTransViewModel2;
import views.ViewFinder;
import com.galvozo.utils.FileUtils;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;
import com.selviro.sanshui.ui.activity.FeedbackActivity;
import com.selviro.sanshui.ui.activity.HandAddDeviceActivity;
import com.selviro.sanshui.ui.activity.KeySettingActivity;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.OwsActivity;
import com.selviro.sanshui.ui.activity.ProductListActivity;
import com.selviro.sanshui.ui.activity.RegisterActivity;
import com.selviro.sanshui.ui.activity.RetrievePasswordActivity;
import com.selviro.sanshui.ui.activity.ServiceActivity;
import com.selviro.sanshui.ui.activity.SplashActivity;
import media2.AudioRecordListener;
import ui.style.StateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where two callbacks do the same work, one delegates to the other: onError to onError2,
 * onQueryTextSubmit to onQueryTextChange, onResponse to onWechatLogin, onReleased to onBackClick
 * and getRoot to h.
 */
public final class DeviceCallbackHandler implements ConfirmListener, SearchView.OnQueryTextListener, AudioRecordListener, AuthListener, PermissionCallback, ReadyCallback, PayCallback, ResultCallback2, q2.a_2, OnRcspActionCallback, DownloadListener, StateListener, app.dialog2.ConfirmListener, ResultCallback, HttpCallback {
    // Selects which owner the shared callbacks act on; target is cast accordingly.
    public final int type;
    /**
     * The owner the callbacks act on. Its runtime class depends on type and on which callback
     * fires, e.g. PollTimer for type 6 payment results, SplashActivity for type 25, and a
     * KeySettingModel for the default Bluetooth success branch. It is public and non-final, so it
     * can be set after construction.
     */
    public Object target;

    /**
     * Fixes type 12 and leaves target null. No switch has a case for 12, so each switch with a
     * default branch runs that default, and target must be assigned before any callback that casts
     * it.
     */
    public DeviceCallbackHandler() {
        this.type = 12;
    }

    public DeviceCallbackHandler(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Result of a Bluetooth command. Type 11 casts the result to Boolean and does nothing more.
     * Type 9 casts to Boolean and logs the stopAdvNotify success, because the inner switch
     * re-tests the same type. Any other type reads the result as an Integer, logs it and has the
     * KeySettingModel target reload its key settings; a result of 2 logs "setUI onSuccess 2"
     * before the reload. A result of the wrong class throws ClassCastException.
     */
    @Override
    public final void onSuccess(BluetoothDevice device, Object object) {
        int type = this.type;
        switch (type) {
            case 11:
                Boolean bool = (Boolean) object;
                switch (type) {
                    case 9:
                        app.common.AppGlobals.log("DeviceManager", "stopAdvNotify onSuccess");
                        return;
                    default:
                        return;
                }
            case 9:
                Boolean bool2 = (Boolean) object;
                switch (type) {
                    case 9:
                        app.common.AppGlobals.log("DeviceManager", "stopAdvNotify onSuccess");
                        return;
                    default:
                        return;
                }
            default:
                Integer num = (Integer) object;
                app.common.AppGlobals.log("KeySettingModelImpl", "setUI onSuccess " + num);
                ((KeySettingModel) this.target).loadKeySettings();
                return;
        }
    }

    /**
     * Feedback submission succeeded. The Boolean cast checks the result type, but its value is not
     * read. The loading dialog is dismissed only while it is added, so a dialog that is not
     * showing is left alone. The success result dialog is shown in either case.
     */
    @Override
    public final void onSuccess(Object object) {
        Boolean bool = (Boolean) object;
        FeedbackActivity activity = (FeedbackActivity) this.target;
        LoadingDialog dialog = activity.permissionHelper;
        if (dialog.isAdded()) {
            dialog.e(false, false);
        }
        activity.showResultDialog(activity.getString(R.string.feedback_success), true);
    }

    /**
     * Authorization succeeded. Here target is a MultiTaskHolder whose own target is the
     * HomeAiFragment. The AI dialog is dismissed first. The fragment's shared tip dialog is then
     * filled in and shown with the success message, no cancel button and a HomeCallback of kind 2.
     * The isAdded check keeps a second success from showing the same dialog instance twice.
     */
    @Override
    public final void onSuccess3() {
        HomeAiFragment fragment = ((HomeAiFragment) ((MultiTaskHolder) this.target).target);
        int i2 = HomeAiFragment.DEFAULT_CODE;
        fragment.dismissAiDialog();
        HomeAiFragment fragment2 = (HomeAiFragment) ((MultiTaskHolder) this.target).target;
        TipDialogFragment dialog = fragment2.tipDialog;
        if (!dialog.isAdded()) {
            dialog.style = 0;
            dialog.h(true);
            dialog.showCancel = false;
            dialog.title = fragment2.getString(R.string.tip);
            dialog.message = fragment2.getString(R.string.auth_success);
            dialog.listener = new HomeCallback(fragment2, 2);
            dialog.i(fragment2.getChildFragmentManager(), fragment2.tag);
        }
    }

    /**
     * Type 6 receives an order from payment polling. A null order is logged as an error and the
     * timer keeps running. Status "1" marks the owner as paying, hands the order to the pay
     * callback and cancels the poll timer, so no further checks run. Any other status returns
     * quietly and leaves the timer running. Every other type logs a Boolean delete result.
     */
    @Override
    public final void onSuccess2(Object object) {
        switch (this.type) {
            case 6:
                OrderInfo orderInfo = (OrderInfo) object;
                if (orderInfo == null) {
                    Logger.error("AuthPayViewModel", "checkOrderPayState error");
                    return;
                } else if ("1".equals(orderInfo.getStatus())) {
                    PollTimer timer = (PollTimer) this.target;
                    timer.owner.paying = true;
                    timer.payCallback.onSuccess2(orderInfo);
                    ((PollTimer) this.target).owner.pollTimer.cancel();
                    return;
                } else {
                    return;
                }
            default:
                Boolean bool = (Boolean) object;
                Logger.info("SimulInterpShowViewModel", "deleteData " + bool);
                return;
        }
    }

    /**
     * Type 15 closes the edit password screen and type 25 closes the splash screen. Type 26 opens
     * the login screen, closes the user info screen and resets the shared empty handler. Any other
     * type does nothing.
     */
    @Override
    public final void onEmpty() {
        Object target = this.target;
        switch (this.type) {
            case 15:
                ((EditPasswordCallback) target).activity.finish();
                return;
            case 25:
                ((SplashActivity) target).finish();
                return;
            case 26:
                AppUtils.startActivity(((UserInfoCallback) ((ActionCallback) target).target).activity, LoginActivity.class);
                ((UserInfoCallback) ((ActionCallback) this.target).target).activity.finish();
                SharedConstants.emptyHandler.reset();
                return;
        }
    }

    @Override
    public final void onConfirm2() {
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onFailure() {
    }

    /**
     * Submitting is treated exactly like a text change, so pressing search runs the same filter as
     * typing.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Type 1: the country code dialog's search box filters its list on every change.
        switch (this.type) {
            case 1:
                CountryCodeDialog.filterCountries((CountryCodeDialog) this.target, newText);
                return true;
            // Returning false for other types tells the SearchView the change was not handled, so
            // it applies its default behaviour.
            default:
                return false;
        }
    }

    /**
     * Record permission granted. Here target is an AuthDeviceViewHolder whose owner is the
     * HomeAiFragment. When hasAudioRouteIssue reports a problem, nothing runs. Otherwise
     * runWhenReady receives a SwitchCallback of kind 27 that wraps this handler.
     */
    @Override
    public final void onGranted() {
        if (!HomeAiFragment.hasAudioRouteIssue((HomeAiFragment) ((AuthDeviceViewHolder) this.target).owner)) {
            HomeAiFragment.runWhenReady((HomeAiFragment) ((AuthDeviceViewHolder) this.target).owner, new SwitchCallback(27, this));
        }
    }

    @Override
    public final void onError() {
        onError2();
    }

    /**
     * Failure counterpart of onSuccess2 and of the feedback onSuccess. Type 6 only logs and leaves
     * the pay poll timer running. Any other type hides an added loading dialog and shows the
     * feedback failure dialog, mirroring the success path with a false flag.
     */
    @Override
    public final void onError2() {
        switch (this.type) {
            case 6:
                Logger.error("AuthPayViewModel", "checkOrderPayState error");
                return;
            default:
                FeedbackActivity activity = (FeedbackActivity) this.target;
                LoadingDialog dialog = activity.permissionHelper;
                if (dialog.isAdded()) {
                    dialog.e(false, false);
                }
                activity.showResultDialog(activity.getString(R.string.feedback_fail), false);
                return;
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        switch (this.type) {
            // Type 0 clears the voice translation history in three places: it overwrites the
            // persisted cache with an empty string, clears the in-memory item map and pushes an
            // empty list so the screen empties. A toast then confirms the delete.
            case 0:
                VoiceTransViewModel2 viewModel2 = ((VoiceTranslationActivity) this.target).viewModel;
                viewModel2.getClass();
                TaggedTask.getInstance().putStringPref("voice_trans_cache", "");
                viewModel2.itemsById.clear();
                viewModel2.transList.i(new ArrayList<>());
                Context context = (VoiceTranslationActivity) this.target;
                ViewFinder.showToast(context, context.getString(R.string.delete_success));
                return;
            case 15:
                ((EditPasswordCallback) this.target).activity.finish();
                return;
            // Type 25 stores policy agreement before initSdks runs, so the flag is already
            // persisted when the SDKs start. The jump runnable then fires after a 1000 ms delay on
            // the splash handler.
            case 25:
                MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
                SplashActivity splashActivity = (SplashActivity) this.target;
                int i2 = SplashActivity.DEFAULT_MODE;
                splashActivity.initSdks();
                SplashActivity splashActivity2 = (SplashActivity) this.target;
                splashActivity2.handler.postDelayed(splashActivity2.jumpRunnable, 1000L);
                return;
            // Same as the type 26 branch of onEmpty, except it first clears the is_wechat flag.
            case 26:
                MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
                AppUtils.startActivity(((UserInfoCallback) ((ActionCallback) this.target).target).activity, LoginActivity.class);
                ((UserInfoCallback) ((ActionCallback) this.target).target).activity.finish();
                SharedConstants.emptyHandler.reset();
                return;
            // Type 27 opens the system Bluetooth settings screen through its intent action string.
            case 27:
                ((DeviceListFragment) this.target).startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            // Any other type logs out from the MineFragment. It sends the logout request with a
            // SwitchCallback of kind 11 for the result. Without waiting for that result, it calls
            // userSession.m with false and userSession.p with an empty string, clears the is_guest
            // and is_wechat flags and opens the login screen.
            default:
                AvatarUploadViewModel viewModel = ((MineFragment) this.target).viewModel;
                viewModel.uploadClient.logout().y0(new SwitchCallback(11, viewModel));
                AppGlobals.userSession.m(false);
                AppGlobals.userSession.p("");
                MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
                MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
                AppUtils.startActivity(((MineFragment) this.target).requireContext(), LoginActivity.class);
                return;
        }
    }

    /**
     * Returns target as the root view. If target is not a ConstraintLayout the cast throws, so
     * getRoot works only for handlers built around a layout.
     */
    public final View h() {
        return (ConstraintLayout) this.target;
    }

    @Override
    public final View getRoot() {
        return h();
    }

    @Override
    public final void onResponse(HttpResponse response) {
        onWechatLogin(response);
    }

    @Override
    public final void onFailure(IOException exception) {
    }

    /**
     * Reads openid, nickname and headimgurl from the response body and logs in with those three
     * values plus a fixed "1" through the login view model's client. showLoading runs before the
     * request is sent, and the reply is wrapped in a LoginResultCallback of kind 3. A body that is
     * not a JSON object also throws JSONException, so it is logged the same way.
     */
    public final void onWechatLogin(HttpResponse response) {
        // Unsuccessful responses are ignored. A missing openid, nickname or headimgurl key throws
        // JSONException, which is logged and the login is not attempted.
        if (response.isSuccessful()) {
            String result = response.bodyString();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String wechatUuid = jsonObject.getString("openid");
                String nickname = jsonObject.getString("nickname");
                String avatar = jsonObject.getString("headimgurl");
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i2 = LoginActivity.DEFAULT_VALUE;
                loginActivity.showLoading();
                AvatarUploadViewModel avatarUploadViewModel = loginActivity.loginViewModel;
                // The answer goes to the login screen's WeChat button handler (kind 4).
                LoginClickListener loginCallback = new LoginClickListener(loginActivity, 4);
                avatarUploadViewModel.uploadClient.wechatLogin(wechatUuid, "1", nickname, avatar).y0(new LoginResultCallback(loginCallback, 3));
            } catch (JSONException e) {
                Logger.error("LoginActivity", "wechat login parse error " + e.getMessage());
            }
        }
    }

    @Override
    public final void onPercent(int i) {
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onIoError(IOException exception) {
    }

    @Override
    public final void onStateChanged() {
    }

    /**
     * Recorded audio chunk. An empty chunk is skipped. Otherwise the chunk is appended to the
     * dialog's output stream only while the stream exists, recording is on, the dialog is not
     * paused (isPttMuted is the negation of paused) and TTS is not playing. Audio captured during
     * TTS playback is therefore dropped rather than saved. A write failure is logged and that
     * chunk is lost, but later chunks are still tried.
     */
    @Override
    public final void onData(int i, byte[] audioData) {
        if (audioData.length != 0) {
            boolean isPttMuted = !((RecordingDialog) this.target).paused;
            boolean isTtsIdle = !TtsManagerHolder.ttsManager.playing;
            RecordingDialog recorder = (RecordingDialog) this.target;
            if (recorder.outputStream != null && recorder.recording && isPttMuted && isTtsIdle) {
                try {
                    ((RecordingDialog) this.target).outputStream.write(audioData);
                } catch (IOException e) {
                    app.common.AppGlobals.log("RecordingDialog", "write error " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onStart() {
    }

    /**
     * Bluetooth command failure, paired with the two-argument onSuccess. Type 11 ignores it, type
     * 9 logs it, and any other type logs the error without reloading key settings.
     */
    @Override
    public final void onError(BluetoothDevice device, BaseError baseError) {
        switch (this.type) {
            case 11:
                return;
            case 9:
                app.common.AppGlobals.log("DeviceManager", "stopAdvNotify onError");
                return;
            default:
                app.common.AppGlobals.log("KeySettingModelImpl", "setUI onError " + baseError);
                return;
        }
    }

    @Override
    public final void onPressed() {
    }

    /**
     * Finishes the activity that matches type, e.g. 14 for device find and 23 for password
     * retrieval. Every type not listed, including 12 from the no-arg constructor, falls to the
     * default branch and treats target as a ServiceActivity.
     */
    public final void onBackClick() {
        switch (this.type) {
            case 14:
                ((DeviceFindActivity) this.target).finish();
                return;
            case 17:
                ((HandAddDeviceActivity) this.target).finish();
                return;
            case 18:
                ((KeySettingActivity) this.target).finish();
                return;
            case 20:
                ((OwsActivity) this.target).finish();
                return;
            case 21:
                ((ProductListActivity) this.target).finish();
                return;
            case 22:
                ((RegisterActivity) this.target).finish();
                return;
            case 23:
                ((RetrievePasswordActivity) this.target).finish();
                return;
            default:
                ((ServiceActivity) this.target).finish();
                return;
        }
    }

    @Override
    public final void onVolume(double volume) {
    }

    @Override
    public final void onReleased() {
        onBackClick();
    }

    /**
     * Authorization failed. The AI dialog is dismissed, then showAuthError reports the code and
     * message on the same HomeAiFragment.
     */
    @Override
    public final void onFail(int i, String str) {
        HomeAiFragment fragment = (HomeAiFragment) ((MultiTaskHolder) this.target).target;
        int i2 = HomeAiFragment.DEFAULT_CODE;
        fragment.dismissAiDialog();
        HomeAiFragment.showAuthError((HomeAiFragment) ((MultiTaskHolder) this.target).target, i, str);
    }

    /**
     * Loads a downloaded upgrade file into the upgrade manager. Here target is a ResultCallback
     * whose owner is the BtUpgradeModel. The whole file is read into memory; if the read fails,
     * DOWNLOAD_FILE_ERROR goes to the upgrade listener and the method stops. Otherwise the data
     * and a packet size equal to the link's maximum payload are both set before prepareToUpdate
     * runs. A 204800-byte file logs "upgradeData len = 204800".
     */
    @Override
    public final void applyOtaFile(File file) {
        String filePath = file.getAbsolutePath();
        byte[] data;
        try {
            data = FileUtils.readFile(filePath);
        } catch (IOException e) {
            ((BtUpgradeModel) ((app.speech.ResultCallback) this.target).owner).upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
            return;
        }
        app.common.AppGlobals.log("BtUpgradeModelImpl", "upgradeData len = " + data.length);
        ((BtUpgradeModel) ((app.speech.ResultCallback) this.target).owner).otaManager.setOtaData(data);
        ((BtUpgradeModel) ((app.speech.ResultCallback) this.target).owner).otaManager.setPacketSize(((BtUpgradeModel) ((app.speech.ResultCallback) this.target).owner).commManager.getMaxPayloadSize());
        ((BtUpgradeModel) ((app.speech.ResultCallback) this.target).owner).otaManager.prepareToUpdate();
    }
}
