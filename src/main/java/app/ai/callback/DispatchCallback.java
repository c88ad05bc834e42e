/*
 * Routes callbacks from many interfaces to one target object: each instance holds a target and an
 * int kind, and each callback method casts the target to the type its branch expects and forwards
 * the call. In methods with a switch, kind picks the branch at call time. The constructors pick
 * the target's type from kind. Methods without a switch assume one fixed type: the upgrade methods
 * need an UpgradeSession, and execute, post, schedule and cancel need a GenericBinding whose
 * first, second and third slots hold a Handler, a ThreadPoolExecutor and a TaskScheduler. A kind
 * and target that do not match fail with ClassCastException.
 */
package app.ai.callback;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import account.UserSessionHolder;
import app.ai.model.AsrSession;
import app.ai.model.FreeTalkModel;
import app.ai.model.RtAsrModel;
import app.ai.model.ResultConsumer;
import app.ai.model.SparkChatModel;
import app.ai.model.SparkDrawModel;
import media2.AudioRecordListener;
import app.callback.ValueCallback;
import app.config.AppConfig;
import app.config.AppContext;
import app.core.MediaScanHelper;
import app.core.MultiTaskHolder;
import app.counter.IdHolder;
import databinding.AIHomeBinding;
import app.device.DeviceInfoSubscriber;
import app.dialog.ConfirmListener;
import app.feature.ErrorConsumer;
import app.gaia.FetchError;
import app.gaia.ServiceKind;
import app.gaia.events.Envelope;
import app.gaia.events.EventBus;
import app.callback2.ReconnectTask;
import app.gaia.manager.ResultRelay;
import app.upgrade.UpgradeManager;
import app.gaia.protocol.GaiaProtocol;
import app.holder.GenericBinding;
import app.media.AppUtils;
import app.model.ThirdPartyUser;
import app.net.HttpResponse;
import app.net.WechatCallback;
import app.permission.PermissionRequest;
import app.picture.AppState;
import app.picture.SaveMediaHolder;
import app.picture.preview.MediaPreviewer;
import app.picture.ui.LoadingDialog;
import app.picture.ui.PreviewFragment;
import app.scheduler.TaskScheduler;
import app.speech.AudioSourceHolder;
import app.speech.AuthListener;
import app.speech.LoginManager;
import app.speech.LoginPlatform;
import app.speech.SettingsHolder;
import app.subscription.FeatureListeners;
import app.task.ScheduledTask;
import app.ui.listener.AIHomeCallback;
import app.ui.listener.ActionCallback;
import app.ui.listener.DeferredAction;
import app.ui.listener.DrawActionTask;
import app.upgrade.UploadStatus;
import app.upgrade.UpgradeListener;
import app.upgrade.UpgradeSession;
import app.upgrade.core.UpgradeProcessor;
import app.upgrade.error.UpgradeErrorEvent;
import app.upgrade.failure.UpgradeFailure;
import app.upgrade.message.UpgradeMessage;
import app.upgrade.source.UploadSource;
import app.upgrade2.EndReason;
import app.upgrade2.UpgradeException;
import text.StringUtils;
import app.version.Transport;
import views.ViewFinder;
import app.viewmodel2.TextObserver;
import model.ResultListener;
import util.WindowUtils;
import app.zoom.MatrixListener;
import app.zoom.ZoomableImage;
import api.remote.TranPlugClient;
import upgrade.EventType;
import upgrade.UpgradeProgress;
import upgrade.UpgradeState;

import com.luck.picture.lib.entity.LocalMedia;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMResult;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.sanshui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback dispatcher that routes callbacks from many sources to a target object.
 * The {@code kind} field selects which handling branch is used.
 */
public final class DispatchCallback implements ValueCallback, MatrixListener, AuthListener, WechatCallback, LLMCallbacks, AudioRecordListener, ConfirmListener, aihome.PendingAction {

    /**
     * Set once by a constructor and cast by every callback, so its runtime type must match the
     * branch that the method and kind select.
     */
    public final Object target;     // Target callback object
    /**
     * Public and mutable, and read on each call, so changing it after construction redirects later
     * callbacks. The switches test 7, 13, 16, 18, 19, 21, 22 and 24 to 28; any other value falls
     * into a default branch.
     */
    public int kind;                 // Callback routing selector
    /** As the QTIL client core (m_2.d()): the current data channel config (a ChannelConfig, null before one is set). */
    public final holders.ValueHolder b = new holders.ValueHolder(null);

    /**
     * No check pairs kind with the target's type; the first mismatched callback throws
     * ClassCastException.
     */
    public DispatchCallback(final int kind, final Object target){this.kind=kind;this.target=target;}

    /**
     * Only kind 11 gets a GenericBinding built with 19; for example, kind 11 gives
     * GenericBinding(19), while kind 5 gives a fresh AppConfig.
     */
    public DispatchCallback(final int kind) {
        this.kind = kind;
        if (kind != 11) {
            this.target = new AppConfig();
            return;
        }
        this.target = new GenericBinding(19);
    }

    /**
     * Kind is fixed at 8 and no switch tests 8, so such an instance only ever reaches default
     * branches.
     */
    public DispatchCallback(final byte[] data) {
        this.kind = 8;
        this.target = com.bumptech.glide.c_2.P(data);
    }

    /**
     * Kind 12 gives an UpgradeSession, and any other kind a MultiTaskHolder. Only kind 12
     * instances can serve onTransferEnd, setListener, abort, resume and onMessage, which cast
     * target to UpgradeSession.
     */
    public DispatchCallback(final UpgradeManager target, final int kind) {
        this.kind = kind;
        if (kind != 12) {
            this.target = new MultiTaskHolder(target);
            return;
        }
        this.target = new UpgradeSession(target);
    }

    /**
     * Kind 0 matches no case, so every switch on this instance takes its default branch.
     */
    public DispatchCallback(final Fragment target) { this(0, target); }

    /**
     * Removes the entry that schedule stored under this id in the scheduler's map and sets its
     * active flag to false. An unknown or already cancelled id removes nothing and returns
     * quietly. The executor's queued job is not withdrawn here.
     */
    public final void cancel(long id) {
        ScheduledTask task = (ScheduledTask) ((ConcurrentHashMap) ((TaskScheduler) ((GenericBinding) target).third).tasks).remove(Long.valueOf(id));
        if (task != null) {
            task.active.set(false);
        }
    }

    public final void onShow() {}

    public final void onDismiss() {}

    /**
     * Kind 7 expects a ReconnectTask and any other kind a DeviceInfoSubscriber. Both branches
     * disconnect the transport before telling listeners, so the error is published with the link
     * already down.
     */
    public final void onError(FetchError error) {
        switch (kind) {
            case 7: {
                ReconnectTask errTask = (ReconnectTask) target;
                Log.w("GaiaManagerImpl",
                        "[onError] Not possible to discover API version as fetching the version resulted in error="
                        + error);
                ((Transport) errTask.transport).disconnect();
                ((EventBus) errTask.serviceBus).publishError(ServiceKind.GAIA_VERSION, error);
                ((EventBus) errTask.versionBus).publishVersionError(GaiaProtocol.PROTOCOL_VERSION, error);
                return;
            }
            default: {
                DeviceInfoSubscriber subscriber = (DeviceInfoSubscriber) target;
                subscriber.transport.disconnect();
                Log.w("QTILV3Vendor",
                        "[DeviceInformationSubscriber->onError] Fetching the supported features resulted in error="
                        + error);
                FeatureListeners listeners = subscriber.listeners;
                // Every listener registered in FeatureListeners gets this consumer carrying the
                // fetch error.
                listeners.dispatch(new ErrorConsumer(27, error));
                return;
            }
        }
    }

    /**
     * Ignores kind: the target must be a MediaPreviewer. A null dialog is skipped, so a second
     * cancel does nothing.
     */
    @Override
    public final void onCancel() {
        LoadingDialog dialog = ((MediaPreviewer) target).loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Kinds 24, 25 and 26 open the chat, draw and free-talk screens. Kind 27 toggles listening,
     * kind 28 opens a signed web page, and any other kind opens the record list.
     */
    @Override
    public final void onAction() {
        switch (kind) {
            case 24:
                WindowUtils.launch(((AIHomeCallback) target).activity, AIChatActivity.class);
                return;
            case 25:
                WindowUtils.launch(((AIHomeCallback) target).activity, AIDrawActivity.class);
                return;
            case 26:
                WindowUtils.launch(((AIHomeCallback) target).activity, FreeTalkActivity.class);
                return;
            // The activity is reached through two hops, TaskCallback to DeferredAction to
            // AIHomeActivity, so every link must hold that type.
            case 27: {
                app.callback2.TaskCallback holder = (app.callback2.TaskCallback) target;
                AIHomeActivity aiHomeActivity = (AIHomeActivity) ((DeferredAction) holder.target).target;
                // Without a connected earphone the tip is shown instead of starting
                if (SettingsHolder.settings.earphoneRequired && !AudioSourceHolder.instance.isHfpConnected()) {
                    ViewFinder.showToast(aiHomeActivity, aiHomeActivity.getString(R.string.use_earphone_tip));
                } else {
                    aiHomeActivity.binding.hintView.setVisibility(View.INVISIBLE);
                    aiHomeActivity.setListening(false);
                }
                ((AIHomeActivity) ((DeferredAction) holder.target).target).updateListeningState();
                return;
            }
            // Opens WebActivity only when a session is logged in and some user id can be found.
            // Otherwise it logs an error, shows the log-in toast and starts nothing.
            case 28: {
                AIHomeActivity home = ((AIHomeCallback) target).activity;
                Intent it = new Intent(home, WebActivity.class);
                com.bumptech.glide.manager.s_2 session = UserSessionHolder.instance;
                UserInfo userInfo = session.m();
                boolean isLogin = session.b;
                String lang = home.tag;
                if (isLogin && userInfo != null) {
                    String jumpUserId = userInfo.getUserName();
                    String email = userInfo.getEmail();
                    String newOpenId = userInfo.getOpenId();
                    String jumpUsrId = userInfo.getUuid();

                    // A blank user name falls back to email, then open id, then uuid, and the
                    // first non-blank wins. For example, a blank name with email "a@b" gives
                    // "a@b"; all four blank gives "".
                    if (StringUtils.isBlank(jumpUserId)) {
                        jumpUserId = !StringUtils.isBlank(email) ? email : (!StringUtils.isBlank(newOpenId) ? newOpenId : (!StringUtils.isBlank(jumpUsrId) ? jumpUsrId : ""));
                    }

                    if (StringUtils.isBlank(jumpUserId)) {
                        Logger.error(lang, "jumpDeepSeekPage userId is null");
                        ViewFinder.showToast(home, home.getString(R.string.please_log_in));
                    } else {
                        String langCode = TranPlugClient.getLanguageCode();
                        // Whole seconds since the epoch; for example, 1234567 ms becomes "1234".
                        String timeStr = String.valueOf(System.currentTimeMillis() / 1000L);
                        String key = "YOUR_DEEPSEEK_SIGN_KEY";
                        // The signature input is the key followed by the timestamp, and it is
                        // signed with the same key.
                        String prefixed = key + timeStr;
                        String md5 = AppContext.sign(prefixed, key);
                        String url = SettingsHolder.settings.shareUrlTemplate;
                        // The template from settings takes four arguments in the order user id,
                        // seconds, signature, language code. String.format throws
                        // MissingFormatArgumentException if the template asks for more.
                        url = String.format(url, jumpUserId, timeStr, md5, langCode);
                        Logger.info(lang, "jumpDeepSeekPage URL = " + url);
                        String title = home.getString(R.string.deepseek_title);

                        // 跳转到 WebActivity
                        it.putExtra("title", title);
                        // The extras must be set before startActivity, which carries the intent as
                        // it is at that moment.
                        it.putExtra("url", url);
                        home.startActivity(it);
                        com.bumptech.glide.manager.s_2 tracker = AppContext.tracker;
                        tracker.v();
                        tracker.w();
                    }
                } else {
                    Logger.error(lang, "jumpDeepSeekPage userInfo is null");
                    ViewFinder.showToast(home, home.getString(R.string.please_log_in));
                }
                return;
            }
            default:
                WindowUtils.launch(((AIHomeCallback) target).activity, RecordListActivity.class);
                return;
        }
    }

    /**
     * Kind 21 stops playback and clears input, then releases the recognizer before resetting it.
     * Kind 22 asks for storage permission, and any other kind clears the drawing history.
     */
    @Override
    public final void onConfirm() {
        switch (kind) {
            case 21: {
                AIChatActivity activity = (AIChatActivity) target;
                activity.viewModel.stopPlay(null);
                activity.resetInput();
                activity.viewModel.asrEngine.release();
                activity.viewModel.asrEngine.reset();
                return;
            }
            case 22: {
                DrawActionTask task = (DrawActionTask) target;
                AIDrawActivity activity = task.activity;
                AIDrawActivity.showPermissionDialog(activity, activity.getString(R.string.storage_permission_write_prompt));
                // The permission result goes to a ResultRelay holding this instance, so the answer
                // returns through this dispatcher.
                new PermissionRequest(task.activity).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new ResultRelay(3, this));
                return;
            }
            default:
                // The clear tip was confirmed: the drawing history goes.
                ((AIDrawActivity) target).viewModel.asrBridge.clearHistory();
                return;
        }
    }

    /**
     * Does nothing unless the session is running. It branches on the ordinal of status, so
     * reordering UploadStatus constants changes which branch runs. Ordinal 1 and any ordinal above
     * 2 report an UpgradeFailure for the source.
     */
    public final void onTransferEnd(UploadStatus status, UploadSource source) {
        UpgradeSession session = (UpgradeSession) target;
        if (session.isRunning()) {
            int ordinal = status.ordinal();
            UpgradeManager holder = session.holder;
            switch (ordinal) {
                case 0: {
                    // The session is reset before the processor flags are cleared. Flag b is set
                    // false only when it currently equals r(). Flags c, d, f and g become false,
                    // and e becomes 0.
                    session.reset();
                    androidx.appcompat.widget.u_2 flags = (androidx.appcompat.widget.u_2) session.processor.flags;
                    boolean r = flags.r();
                    ((AtomicBoolean) flags.b).compareAndSet(r, false);
                    ((AtomicBoolean) flags.c).set(false);
                    ((AtomicBoolean) flags.d).set(false);
                    ((AtomicInteger) flags.e).set(0);
                    ((AtomicBoolean) flags.f).set(false);
                    ((AtomicBoolean) flags.g).set(false);
                    UpgradeState state = UpgradeState.END;
                    session.setState(state);
                    UpgradeFailure failure = new UpgradeFailure(source);
                    EventBus bus = session.eventBus;
                    // Listeners get an envelope with an UpgradeFailure for the source, then a
                    // progress event of END at 100.0 with the state already set to END.
                    bus.post(new Envelope(0, failure));
                    bus.publishProgress(new UpgradeProgress(EventType.END, state, 100.0, null, null, null));
                    break;
                }
                case 1:
                    session.reportError(new UpgradeFailure(source));
                    break;
                case 2:
                    ((AtomicBoolean) ((GenericBinding) session.processor.pauseFlag).first).compareAndSet(true, false);
                    break;
                default:
                    session.reportError(new UpgradeFailure(source));
                    break;
            }
        }
    }

    /**
     * A successful response must carry openid, nickname and headimgurl. JSONObject.getString
     * throws JSONException when any key is missing or the body is not JSON, and that message
     * becomes the login failure. A non-successful response fails with a fixed message.
     */
    @Override
    public final void onResponse(HttpResponse response) {
        boolean successful = response.isSuccessful();
        if (successful) {
            String body = response.bodyString();
            try {
                JSONObject object = new JSONObject(body);
                String openId = object.getString("openid");
                String nickname = object.getString("nickname");
                String avatarUrl = object.getString("headimgurl");
                ((LoginManager) target).notifyLoginSuccess(LoginPlatform.WECHAT, new ThirdPartyUser(openId, nickname, avatarUrl, 13));
            } catch (JSONException e) {
                Logger.error("ThirdLoginManager", "WECHAT LOGIN ERROR " + e.getMessage());
                ((LoginManager) target).notifyLoginFail(LoginPlatform.WECHAT, e.getMessage());
            }
        } else {
            ((LoginManager) target).notifyLoginFail(LoginPlatform.WECHAT, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5f02\u5e38");
        }
    }

    /**
     * The value is the saved media's path. The loading dialog is dismissed first in both outcomes.
     * A null or empty path picks an error text by MIME type: audio first, then video, and image
     * otherwise. A path starts a media scan and shows it with the success text.
     */
    @Override
    public final void onValue(Object value) {
        String text = (String) value;
        SaveMediaHolder holder = (SaveMediaHolder) target;
        holder.fragment.dismissLoading();
        if (TextUtils.isEmpty(text)) {
            String errorMsg = AppUtils.isAudioFile(holder.media.getMimeType())
                    ? holder.fragment.getString(R.string.ps_save_audio_error)
                    : (AppUtils.isVideoFile(holder.media.getMimeType())
                    ? holder.fragment.getString(R.string.ps_save_video_error)
                    : holder.fragment.getString(R.string.ps_save_image_error));
            AppState.showMessage(holder.fragment.getContext(), errorMsg);
        } else {
            new MediaScanHelper(holder.fragment.getActivity(), text);
            AppState.showMessage(holder.fragment.getContext(), holder.fragment.getString(R.string.ps_save_success) + "\n" + text);
        }
    }

    /**
     * Kind 18 does nothing and kind 19 reports the start. Other kinds open the PCM file in the
     * cache directory, replacing any earlier recording. If opening fails, pcmStream keeps its
     * previous value, and when that is null, onData skips the file write.
     */
    @Override
    public final void onStart2() {
        switch (kind) {
            case 18:
                break;
            case 19:
                ((FreeTalkModel) target).notifyState(true);
                break;
            default: {
                RtAsrModel model = (RtAsrModel) target;
                File file = new File(ViewFinder.appContext.getCacheDir(), "temp_record_audio.pcm");
                try {
                    model.pcmStream = new FileOutputStream(file);
                    Logger.info("RTASRModelImplIfOversea", "initPcmOutputStream");
                } catch (IOException e) {
                    Logger.error("RTASRModelImplIfOversea", "initPcmOutputStream error " + e.getMessage());
                }
                return;
            }
        }
    }

    /**
     * A network failure becomes a WECHAT login failure carrying the exception's message.
     */
    @Override
    public final void onFailure(IOException e) {
        ((LoginManager) target).notifyLoginFail(LoginPlatform.WECHAT, e.getMessage());
    }

    /**
     * The listener is stored before the state changes, so it can see INITIALISATION. r() is read
     * first, then the pause flag is flipped from false to true. Because && evaluates the
     * compareAndSet first, the flag flips even when r() is false, but onResumed fires only when
     * both succeed.
     */
    public final void setListener(UpgradeListener listener) {
        UpgradeSession session = (UpgradeSession) target;
        session.listener = listener;
        if (session.isRunning()) {
            session.setState(UpgradeState.INITIALISATION);
        }
        UpgradeProcessor processor = session.processor;
        boolean r = ((androidx.appcompat.widget.u_2) processor.flags).r();
        if (((AtomicBoolean) ((GenericBinding) processor.pauseFlag).first).compareAndSet(false, true) && r) {
            // The listener is read from processor.owner, not from the session this method was
            // given.
            UpgradeListener current = ((UpgradeSession) processor.owner).listener;
            if (current != null) {
                current.onResumed();
            }
        }
    }

    /**
     * Empty buffers are dropped. Kinds 18 and 19 feed their recognizer, and other kinds feed rtasr
     * and the PCM file only while not stopped. The recognizer gets the whole array, but the file
     * gets only the first length bytes. A file write error is logged and recognition goes on.
     */
    @Override
    public final void onData(int length, byte[] data) {
        switch (kind) {
            case 18:
                if (data.length != 0) {
                    ((AsrSession) target).engine.write(data);
                }
                return;
            case 19:
                if (data.length != 0) {
                    ((FreeTalkModel) target).asr.write(data);
                }
                return;
            default:
                if (data.length != 0 && !((RtAsrModel) target).stopped) {
                    ((RtAsrModel) target).rtasr.write(data);
                    OutputStream out = ((RtAsrModel) target).pcmStream;
                    if (out != null) {
                        try {
                            out.write(data, 0, length);
                        } catch (IOException e) {
                            Logger.error("RTASRModelImplIfOversea", "writePcmData error " + e.getMessage());
                        }
                    }
                }
                return;
        }
    }

    /**
     * Only logs, with a tag picked by kind: kind 13 uses one tag and any other kind uses the
     * other.
     */
    @Override
    public final void onSuccess3() {
        switch (kind) {
            case 13:
                Logger.info("FeatureAi", "startDeviceAuth Auth Pass");
                return;
            default:
                Logger.info("AuthManager", "setDeviceId Auth onPass");
                return;
        }
    }

    /**
     * Only logs the failure under a tag picked by kind, like onSuccess3.
     */
    @Override
    public final void onFail(int code, String msg) {
        switch (kind) {
            case 13:
                Logger.info("FeatureAi", "startDeviceAuth Auth Fail");
                return;
            default:
                Logger.info("AuthManager", "setDeviceId Auth onFail");
                return;
        }
    }

    /**
     * Kind 16 posts the error text to the chat row keyed by usrContext and clears busy. Other
     * kinds post to the draw row with the error code before the text and clear chatting.
     * usrContext must be a String or null.
     */
    @Override
    public final void onLLMError(LLMError llmError, Object usrContext) {
        switch (kind) {
            case 16:
                Logger.info("AIChatModelImplIf", "onLLMError\n");
                Logger.info("AIChatModelImplIf", "onLLMError sid:" + llmError.getSid());
                Logger.error("AIChatModelImplIf", "errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
                ((SparkChatModel) target).notifyStatus(1, (String) usrContext, ViewFinder.appContext.getString(R.string.generate_error_content));
                ((SparkChatModel) target).busy = false;
                return;
            default:
                Logger.info("AIDrawModelImplIf", "onLLMError\n");
                Logger.info("AIDrawModelImplIf", "onLLMError sid:" + llmError.getSid());
                Logger.error("AIDrawModelImplIf", "errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
                ((SparkDrawModel) target).updateMessage(1, (String) usrContext, "code = " + llmError.getErrCode() + "\n" + ViewFinder.appContext.getString(R.string.generate_error_content));
                ((SparkDrawModel) target).chatting = false;
                return;
        }
    }

    /**
     * Only logs the event id and message, under the chat tag for kind 16 and the draw tag
     * otherwise.
     */
    @Override
    public final void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
        if (kind == 16) {
            // 聊天事件
            Logger.info("AIChatModelImplIf", "onLLMEvent\n");
            Log.w("AIChatModelImplIf", "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        } else {
            Logger.info("AIDrawModelImplIf", "onLLMEvent\n");
            Log.w("AIDrawModelImplIf", "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }
    }

    /**
     * Kind 16 streams chat text into the row keyed by usrContext. Status 2 marks the final piece,
     * the only point where token counts are read and busy is cleared. Other kinds save the
     * returned image and update the draw row.
     */
    @Override
    public final void onLLMResult(LLMResult llmResult, Object usrContext) {
        switch (kind) {
            case 16: {
                Logger.info("AIChatModelImplIf", "onLLMResult sid:" + llmResult.getSid());
                String content = llmResult.getContent();
                Logger.error("AIChatModelImplIf", "onLLMResult:" + content);
                int ls = llmResult.getStatus();
                String usrTag = (String) usrContext;
                if (content != null) {
                    // The first piece takes the place of the "generating" row, as the GPT answer
                    // does (ChatGptAzureCallback); later pieces are appended to it.
                    com.selviro.ai.data.AIChatListItem shown = ((SparkChatModel) target).findChatItem(usrTag);
                    if (shown != null && ViewFinder.appContext.getString(R.string.generating_content).equals(shown.getMsg())) {
                        ((SparkChatModel) target).cache.remove(usrTag);
                    }
                    ((SparkChatModel) target).notifyStatus(1, usrTag, content);
                }
                // A final result with null content still clears busy and notifies the history
                // listener.
                if (ls == 2) {
                    // 任务结束后获取token计数
                    int completionTokens = llmResult.getCompletionTokens();
                    int promptTokens = llmResult.getPromptTokens();
                    int totalTokens = llmResult.getTotalTokens();
                    Logger.error("AIChatModelImplIf", "completionTokens:" + completionTokens + "promptTokens:" + promptTokens + "totalTokens:" + totalTokens);
                    SparkChatModel chatModel = (SparkChatModel) target;
                    chatModel.busy = false;
                    // onChatFinished needs both a non-empty tag and a registered listener, which
                    // is cast to TextObserver.
                    if (!TextUtils.isEmpty(usrTag)) {
                        app.ai.model.ChatCallback listener = chatModel.historyListener;
                        if (listener != null) {
                            ((TextObserver) listener).onChatFinished(usrTag);
                        }
                    }
                }
                return;
            }
            default: {
                String sid = llmResult.getSid();
                Logger.info("AIDrawModelImplIf", "onLLMResult sid:" + sid);
                Logger.info("AIDrawModelImplIf", "onLLMResult Status:" + llmResult.getStatus());

                byte[] result = llmResult.getImage();
                int state = llmResult.getStatus();
                // decodeByteArray returns null for bytes it cannot decode, and then getWidth
                // throws; a null image throws at result.length.
                Bitmap bmp = BitmapFactory.decodeByteArray(result, 0, result.length);
                // Scaled to its own width and height, so the size does not change.
                final Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                Context mContext = ViewFinder.appContext;
                Logger.info("BitmapUtil", "Ready to save picture");
                // Files go under the app's files directory in images/ai, named by the session id
                // with no extension, so a repeated sid overwrites the earlier file.
                String dirPath = mContext.getFilesDir() + "/" + "images" + "/ai/";
                Logger.info("BitmapUtil", "Save Path=" + dirPath);
                File appDir = new File(dirPath);
                // Stays empty when the directory cannot be made or the write throws, and the
                // message is still updated with that empty path.
                String path = "";
                if (appDir.exists() || appDir.mkdirs()) {
                    String fileName = sid;
                    File file = new File(dirPath, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                        Logger.info("BitmapUtil", "The picture is save to your phone!");
                        path = file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("BitmapUtil", "TargetPath isn't exist");
                }
                ((SparkDrawModel) target).upsertMessage(1, (String) usrContext, "", path);
                // Only the final status 2 clears chatting; earlier image pieces leave it set.
                if (state == 2) {
                    int completionTokens = llmResult.getCompletionTokens();
                    int promptTokens = llmResult.getPromptTokens();
                    int totalTokens = llmResult.getTotalTokens();
                    Logger.error("AIDrawModelImplIf", "completionTokens:" + completionTokens + "promptTokens:" + promptTokens + "totalTokens:" + totalTokens);
                    ((SparkDrawModel) target).chatting = false;
                }
                return;
            }
        }
    }

    /**
     * The check uses the scale before this step, so one step may overshoot. For example, with a
     * scale of 3, a maximum of 4 and a factor of 1.5, the image ends near 4.5, and the next factor
     * above 1 is refused.
     */
    public final void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy) {
        // Zooming in stops at the maximum scale, zooming out is always allowed
        if (((ZoomableImage) target).getScale() < ((ZoomableImage) target).maxScale || scaleFactor < 1.0F) {
            ((ZoomableImage) target).matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            ((ZoomableImage) target).matrix.postTranslate(dx, dy);
            ((ZoomableImage) target).applyMatrix();
        }
    }

    /**
     * The pause flag is cleared first. The processor is completed as ABORTED only when flag c goes
     * from true to false, so a second abort skips completion. The session is reset in every case.
     */
    public final void abort() {
        UpgradeSession session = (UpgradeSession) target;
        UpgradeProcessor processor = session.processor;
        ((AtomicBoolean) ((GenericBinding) processor.pauseFlag).first).compareAndSet(true, false);
        if (((AtomicBoolean) ((androidx.appcompat.widget.u_2) processor.flags).c).compareAndSet(true, false)) {
            processor.complete(EndReason.ABORTED);
        }
        session.reset();
    }

    /**
     * While the session is running, the pause flag is set true before the processor resumes; when
     * it is not running, nothing happens.
     */
    public final void resume() {
        UpgradeSession session = (UpgradeSession) target;
        if (session.isRunning()) {
            UpgradeProcessor processor = session.processor;
            ((AtomicBoolean) ((GenericBinding) processor.pauseFlag).first).compareAndSet(false, true);
            processor.resume();
        }
    }

    /**
     * Kind 18 ignores volume, kind 19 passes it boxed as a Double to resultListener, and other
     * kinds pass it to secondaryListener. A null listener is skipped.
     */
    @Override
    public final void onVolume(double volume) {
        switch (kind) {
            case 18:
                break;
            case 19: {
                ResultListener listener = ((FreeTalkModel) target).resultListener;
                if (listener != null) {
                    Double boxed = volume;
                    listener.onResult(boxed);
                }
                break;
            }
            default: {
                ResultConsumer listener = ((RtAsrModel) target).secondaryListener;
                if (listener != null) {
                    listener.onVolume(volume);
                }
                return;
            }
        }
    }

    /**
     * Kind 18 ignores the stop, kind 19 reports the stopped state, and other kinds stop the
     * real-time recording.
     */
    @Override
    public final void onStop() {
        switch (kind) {
            case 18:
                break;
            case 19:
                ((FreeTalkModel) target).notifyState(false);
                break;
            default:
                ((RtAsrModel) target).stopRecording();
                return;
        }
    }

    /**
     * A message that cannot be parsed becomes an error event and is not handled. While r() is
     * false, only opcode 8 still reaches handleMessage, and any other opcode is logged and
     * dropped. Flag f decides whether the received message is debug-logged.
     */
    public final void onMessage(byte[] data) {
        UpgradeProcessor processor = ((UpgradeSession) target).processor;
        try {
            UpgradeMessage message = new UpgradeMessage(data);
            if (!((androidx.appcompat.widget.u_2) processor.flags).r() && message.opcode != 8) {
                Log.w("UpgradeManager",
                        "Received upgrade message while application is not upgrading anymore, opcode received: "
                        + WindowUtils.opcodeName(message.opcode));
            } else {
                ViewFinder.logDebug(((AtomicBoolean) ((androidx.appcompat.widget.u_2) processor.flags).f).get(), "received",
                        new Pair<>("message", message));
                processor.handleMessage(message);
            }
        } catch (UpgradeException e) {
            processor.handleError(new UpgradeErrorEvent(e));
        }
    }

    /**
     * Runs the task on the pool held in the binding's second slot.
     */
    public final void execute(Runnable runnable) {
        ((ThreadPoolExecutor) ((GenericBinding) target).second).execute(runnable);
    }

    /**
     * Queues the task on the Handler in the binding's first slot, so it runs on that handler's
     * thread.
     */
    public final void post(Runnable runnable) {
        ((Handler) ((GenericBinding) target).first).post(runnable);
    }

    /**
     * Ids come from incrementAndGet, so a counter at 41 yields 42. The task is put in the map
     * before it is scheduled, so cancel can find it as soon as the id is returned, even with a
     * zero delay.
     */
    public final long schedule(Runnable runnable, long delayMs) {
        TaskScheduler scheduler = (TaskScheduler) ((GenericBinding) target).third;
        long id = ((AtomicLong) ((IdHolder) scheduler.idGenerator).counter).incrementAndGet();
        ScheduledTask task = new ScheduledTask(scheduler, runnable, id);
        ((ConcurrentHashMap) scheduler.tasks).put(id, task);
        ((ScheduledExecutorService) scheduler.executor).schedule(task, delayMs, TimeUnit.MILLISECONDS);
        return id;
    }
}
