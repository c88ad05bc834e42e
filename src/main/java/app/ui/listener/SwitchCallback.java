/*
 * Routes replies from several sources through one object that holds a kind number and a target:
 * each interface method switches on kind and casts target to the owner that kind expects, so a
 * kind paired with the wrong target throws ClassCastException when that branch runs. Network
 * replies unwrap the body only from a ready response and treat a null body as failure. Some kinds
 * take two steps. Confirming kind 19 starts a database delete with this object as its callback,
 * and onSuccess2 later closes the screen on the UI thread. Ready kinds first find the
 * HomeAiFragment through one of two target shapes and then open a feature page.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicListResponse;
import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.data.response.ProductInfoListResponse;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import account.UserSessionHolder;
import api.remote.TranPlugClient;
import app.ai.callback.Logger;
import app.callback2.TaskCallback;
import app.device.control.BtUpgradeModel;
import app.device.control.LorvevelFirmwareUpgradeModel;
import app.dialog.ConfirmListener;
import app.dialog.SearchListener;
import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.RepositoryHolder;
import app.speech.ResultCallback2;
import app.speech.SettingsHolder;
import app.ui.actions.HomeAiFragment;
import app.ui.actions.ReadyCallback;
import app.ui.actions.VoiceCallbacks;
import app.viewmodel.WhiteNoiseViewModel;
import util.WindowUtils;
import views.ViewFinder;

/**
 * 描述: 按 kind 分派的回调，一个类兼作网络回调、确认框监听、就绪回调和数据库结果回调（各接口方法里各自按 kind 分派）。
 * <ul>
 * <li>网络回调：0 绑定手机号、1 修改邮箱的验证码请求（成功则开始倒计时，页面留着以便输入验证码）；5 产品固件信息；6 固件版本信息；8 邮箱验证码、9 手机验证码；
 * 10 游客登录（之后进入首页）；11 退出登录；12 白噪音曲目列表。</li>
 * <li>确认框：6、9、11 修改成功后关闭页面；8 清空对话翻译记录；15 录音提示确认后结束页面；19 删除同传记录；
 * 20 注销成功后回到登录；21 相机权限说明确认后打开应用设置。</li>
 * <li>选择区号：7 绑定手机号页显示选中的区号。</li>
 * <li>就绪回调（语音引擎就绪后打开功能页）：25 AI 绘图、26 自由对话、27 语音助手、28 DeepSeek、29 录音纪要。</li>
 * </ul>
 */
public final class SwitchCallback implements ErrorCallback, ConfirmListener, ReadyCallback, ResultCallback2, SearchListener {
    /**
     * Picks the branch in every interface method. A kind that a method does not handle is either
     * logged as ignored or does nothing.
     */
    public final int kind;
    /**
     * The owner that the current kind acts on. Its real type changes with kind and is known only
     * from the cast in each branch.
     */
    public final Object target;

    public SwitchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // ---------------------------------------------------------------- 网络回调

    @Override
    public void onResponse(Call call, MediaHelper response) {
        // A missing or not-ready response gives a null body. Each branch below reads null as a
        // failed request.
        Object body = response != null && response.isReady() ? response.factory : null;
        switch (kind) {
            case 0:
            case 1: {
                Activity activity = (Activity) target;
                CommonResponse common = (CommonResponse) body;
                // Error code 0 is success. Kind 0 starts the BindPhoneActivity timer and kind 1
                // starts the EditEmailActivity timer, so the cast must match the kind.
                if (common != null && common.getErrorCode() == 0) {
                    (kind == 0 ? ((com.selviro.ai.ui.BindPhoneActivity) activity).vcodeTimer : ((com.selviro.ai.ui.EditEmailActivity) activity).vcodeTimer).start();
                    ViewFinder.showToast(activity, activity.getString(R.string.get_vcode_success));
                } else {
                    // With no body the generic failure text is shown. Otherwise ResponseCode maps
                    // the server's error code to its own message.
                    ViewFinder.showToast(activity, common == null ? activity.getString(R.string.get_vcode_failed) : com.selviro.ai.data.response.ResponseCode.getCodeString(activity, common.getErrorCode()));
                }
                return;
            }
            case 5: {
                LorvevelFirmwareUpgradeModel model = (LorvevelFirmwareUpgradeModel) target;
                ProductInfoListResponse list = (ProductInfoListResponse) body;
                // Needs a non-empty product list. Only the first product is used.
                if (list != null && list.getErrorCode() == 0 && list.getData() != null && !list.getData().isEmpty()) {
                    model.productInfo = list.getData().get(0);
                    Logger.info("FirmwareUpgradeModel", "getProductInfo " + model.productInfo);
                    // The screen is told the offered firmware against the bud's own.
                    List<com.selviro.sanshui.data.response.FirmwareFile> files = model.productInfo.getFirmwareList();
                    app.control.LorvevelConnector connector = app.control.LorvevelSdkManager.INSTANCE.connector;
                    // The installed version is read from the connected bud. It stays null when
                    // there is no connector or no device, so the screen may show an offer without
                    // a current version.
                    model.otaInfo.setVersion(connector == null || connector.device == null ? null : connector.device.getFirmwareVer());
                    // Only the first firmware file is offered. An empty or null list leaves the
                    // offered version null.
                    model.otaInfo.setUpgradableVersion(files == null || files.isEmpty() ? null : files.get(0).getVersion());
                    model.otaInfo.setFirmwareUpgradeDesc(model.productInfo.getDesc());
                    // The listener is optional. otaInfo is updated even when no screen is
                    // listening.
                    if (model.uiListener != null) {
                        model.uiListener.onResult(model.otaInfo);
                    }
                } else {
                    Logger.error("FirmwareUpgradeModel", "getProductInfo failed " + body);
                }
                return;
            }
            case 6: {
                BtUpgradeModel model = (BtUpgradeModel) target;
                OtaInfo info = (OtaInfo) body;
                // Kind 6 has no error-code check. Only a null body counts as failure, and then
                // otaInfo keeps its earlier values.
                if (info == null) {
                    Logger.error("BtUpgradeModel", "getOtaInfo failed");
                    return;
                }
                model.otaInfo.setUpgradableVersion(info.getVersion());
                model.otaInfo.setFirmwareUpgradeDesc(info.getFirmwareUpgradeDesc());
                model.otaInfo.setFirmwareFileUrl(info.getFirmwareFileUrl());
                Logger.info("BtUpgradeModel", "getOtaInfo " + info);
                return;
            }
            case 8:
            case 9: {
                Activity activity = (Activity) target;
                com.selviro.sanshui.data.response.CommonResponse common = (com.selviro.sanshui.data.response.CommonResponse) body;
                // Unlike kinds 0 and 1, these kinds only show a toast and start no countdown.
                boolean ok = common != null && common.getErrorCode() == 0;
                ViewFinder.showToast(activity, activity.getString(ok ? R.string.get_vcode_success : R.string.get_vcode_failed));
                return;
            }
            case 10: {
                // 游客登录（LoginResultCallback 已存好 token）：游客进入首页
                com.selviro.sanshui.data.response.LoginResponse login = (com.selviro.sanshui.data.response.LoginResponse) body;
                Logger.info("SwitchCallback", "guest login " + (login == null ? "no body" : "code " + login.getErrorCode()));
                // Home opens whatever the login outcome, so a guest gets past the splash screen
                // even with no body or with an error code.
                openHome();
                return;
            }
            case 11: {
                com.selviro.sanshui.data.response.CommonResponse common = (com.selviro.sanshui.data.response.CommonResponse) body;
                Logger.info("SwitchCallback", "logout " + (common == null ? "no body" : "code " + common.getErrorCode()));
                return;
            }
            case 12: {
                WhiteNoiseViewModel viewModel = (WhiteNoiseViewModel) target;
                MusicListResponse list = (MusicListResponse) body;
                if (list != null && list.getErrorCode() == 0 && list.getData() != null) {
                    // The screen shows the chosen track: until one is chosen, the one saved last,
                    // else the first recommended.
                    List tracks = list.getData().getRecommendList();
                    String saved = app.core.MultiTaskHolder.getInstance().readString("current_white_noise", "");
                    // A value is set only while nothing is chosen yet, so a later list reply
                    // cannot replace the user's pick. For example, with no saved track and tracks
                    // [A, B], A is shown. With a saved JSON string, that track is shown even if
                    // the list does not contain it.
                    if (viewModel.musicData.getValue() == null && tracks != null && !tracks.isEmpty()) {
                        viewModel.musicData.i(TextUtils.isEmpty(saved) ? tracks.get(0)
                                : json.GsonHolder.gson.fromJson(saved, com.selviro.sanshui.data.response.MusicData.class));
                    }
                } else {
                    Logger.error("WhiteNoiseViewModel", "getMusics failed");
                }
                return;
            }
            default:
                Logger.warn("SwitchCallback", "response for kind " + kind + " ignored");
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Logger.error("SwitchCallback", "request of kind " + kind + " failed: " + (t == null ? "" : t.getMessage()));
        // Verification-code kinds report the failure to the user. Kind 10 still goes home so the
        // splash screen is not left waiting, and every other kind is only logged.
        if (kind == 0 || kind == 1 || kind == 8 || kind == 9) {
            Activity activity = (Activity) target;
            ViewFinder.showToast(activity, activity.getString(R.string.get_vcode_failed));
        } else if (kind == 10) {
            openHome();
        }
    }

    /** Kind 10: the splash screen of the log-in prompt (target is its ActionCallbacks) goes on to home as a guest. */
    private void openHome() {
        // For kind 10 the target is an ActionCallbacks, and its own target must be the
        // SplashActivity.
        com.selviro.sanshui.ui.activity.SplashActivity splash = (com.selviro.sanshui.ui.activity.SplashActivity) ((app.ui.actions.ActionCallbacks) target).target;
        WindowUtils.startActivity(splash, com.selviro.sanshui.ui.activity.HomeActivity.class);
        // Finishing the splash screen keeps Back from returning to it after home opens.
        splash.finish();
    }

    // ---------------------------------------------------------------- 确认框

    @Override
    public void onConfirm() {
        switch (kind) {
            case 6:
            case 9:
            case 11: {
                // The target wraps the owner. The page closes only when that owner is an Activity,
                // and otherwise nothing happens.
                Object owner = ((TaskCallback) target).target;
                if (owner instanceof Activity) {
                    ((Activity) owner).finish();
                }
                return;
            }
            case 8: {
                ConvTranslationActivity activity = (ConvTranslationActivity) target;
                if (activity.viewModel != null) {
                    // The map is cleared even when the observable list is null. The list gets a
                    // new empty list, so observers redraw with no records.
                    activity.viewModel.itemsById.clear();
                    if (activity.viewModel.items != null) {
                        activity.viewModel.items.i(new ArrayList());
                    }
                }
                return;
            }
            case 15:
                ((RecordActivity) target).finish();
                return;
            case 19: {
                SimulInterpShowActivity activity = (SimulInterpShowActivity) target;
                EntityRepository repository = RepositoryHolder.repository;
                // The delete runs on the repository's executor and reports back to onSuccess2 of
                // this same object, which is why the screen is not closed here.
                EntityRepository.executor.execute(new EntityTask(repository, activity.recordId, this, 2));
                return;
            }
            case 20: {
                Object owner = ((TaskCallback) target).target;
                // Any other owner type does nothing. Finishing after opening login keeps the
                // cancelled account's screen off the back stack.
                if (owner instanceof UserInfoEditListener) {
                    Activity activity = ((UserInfoEditListener) owner).activity;
                    WindowUtils.startActivity(activity, com.selviro.ai.ui.LoginActivity.class);
                    activity.finish();
                }
                return;
            }
            case 21: {
                Activity activity = ((UserInfoCallback) target).activity;
                // Opens this app's settings page so the camera permission can be granted there.
                activity.startActivity(Logger.getSettingsIntent(activity));
                return;
            }
            default:
                Logger.warn("SwitchCallback", "confirm for kind " + kind + " ignored");
        }
    }

    @Override
    public void onEmpty() {
        if (kind == 15) {
            Logger.info("SwitchCallback", "record tip dismissed");
        }
    }

    /** 数据库删除完成（kind 19）：回到列表 */
    @Override
    public void onSuccess2(Object result) {
        // A null or false result keeps the screen open. The result comes from the executor thread,
        // so finish is posted to the UI thread.
        if (kind == 19 && Boolean.TRUE.equals(result)) {
            SimulInterpShowActivity activity = (SimulInterpShowActivity) target;
            activity.runOnUiThread(activity::finish);
        }
    }

    /** 区号选择框选中了一个区号（kind 7） */
    @Override
    public void onQueryChanged(String phoneCode) {
        if (kind == 7) {
            com.selviro.ai.ui.BindPhoneActivity activity = (com.selviro.ai.ui.BindPhoneActivity) target;
            // The chosen code is shown with a plus sign, for example "86" becomes "+86".
            activity.binding.tvPhoneCode.setText("+" + phoneCode);
        }
    }

    // ---------------------------------------------------------------- 就绪回调

    private HomeAiFragment fragment() {
        // A VoiceCallbacks target holds the fragment directly. Any other target must chain
        // DeviceCallbackHandler to AuthDeviceViewHolder to an owner that is the fragment.
        if (target instanceof VoiceCallbacks) {
            return ((VoiceCallbacks) target).fragment;
        }
        return (HomeAiFragment) ((AuthDeviceViewHolder) ((DeviceCallbackHandler) target).target).owner;
    }

    @Override
    public void onReady() {
        HomeAiFragment fragment = fragment();
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the engine becomes ready.
        Activity activity = fragment.requireActivity();
        switch (kind) {
            case 25:
                WindowUtils.startActivity(activity, AIDrawActivity.class);
                return;
            case 26:
                WindowUtils.startActivity(activity, FreeTalkActivity.class);
                return;
            case 27:
                fragment.showVoiceTip(true);
                return;
            case 28:
                openDeepSeek(activity);
                return;
            case 29:
                WindowUtils.startActivity(activity, RecordListActivity.class);
                return;
            default:
                Logger.warn("SwitchCallback", "ready for kind " + kind + " ignored");
        }
    }

    @Override
    public void onConfirm2() {
        // Confirming behaves the same as the engine becoming ready, so every ready kind also opens
        // on confirm.
        onReady();
    }

    @Override
    public void onCancel() {
        Logger.info("SwitchCallback", "kind " + kind + " cancelled");
    }

    @Override
    public void onFailure() {
        Logger.warn("SwitchCallback", "kind " + kind + " not ready");
    }

    /** DeepSeek 网页：用户 id（用户名、邮箱、openId、uuid 依次取第一个非空的）、秒级时间戳、签名和语言 */
    private static void openDeepSeek(Activity activity) {
        com.bumptech.glide.manager.s_2 session = UserSessionHolder.instance;
        UserInfo user = session.m();
        // Both the session flag b and a user object are required. Otherwise the user is asked to
        // log in and no page opens.
        if (!session.b || user == null) {
            ViewFinder.showToast(activity, activity.getString(R.string.please_log_in));
            return;
        }
        // Tries the user name first, then email, openId and uuid, and takes the first one that is
        // not blank.
        String userId = firstNonBlank(user.getUserName(), user.getEmail(), user.getOpenId(), user.getUuid());
        if (TextUtils.isEmpty(userId)) {
            ViewFinder.showToast(activity, activity.getString(R.string.please_log_in));
            return;
        }
        // The timestamp is in whole seconds. For example, 1234567 ms becomes "1234".
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        String key = "YOUR_DEEPSEEK_SIGN_KEY";
        // The template gets four values in this order: user id, seconds timestamp, the MD5 of the
        // key followed by that same timestamp, and the language code. The signature and the URL
        // therefore share one time value.
        String url = String.format(SettingsHolder.settings.shareUrlTemplate, userId, time, md5(key + time),
                TranPlugClient.getLanguageCode());
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.getString(R.string.deepseek_title));
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private static String firstNonBlank(String... values) {
        for (String v : values) {
            // Strings of only spaces are skipped, but the value returned is not trimmed.
            if (v != null && !v.trim().isEmpty()) {
                return v;
            }
        }
        // Returns an empty string when every value is blank. openDeepSeek treats that as not
        // logged in.
        return "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The signum 1 keeps the number positive, and %032x pads to 32 hex digits so leading
            // zero bytes are not lost.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any exception gives an empty signature, and the URL is still built and opened with
            // it.
            return "";
        }
    }
}
