/*
 * Home screen fragment that offers the AI features, runs a keyword-spotting engine through
 * AiHelper and turns recognised voice tasks into actions. onResume refreshes the settings-driven
 * visibility and the avatar. Then startRecognition loads the start and stop words, starts the
 * engine and begins recording. onStop ends the engine handle and stops recording, and onDestroy
 * shuts down the executor and unregisters the assistant listener. Work that needs the engine goes
 * through runAfterReady, which runs it at once when engineReady is set and otherwise queues it on
 * the single background thread. Every dialog is one reused instance, shown only when it is not
 * already added.
 */
package app.ui.actions;

import app.callback2.CallbackDispatcher;
import app.devicescan.MultiTaskCallback;
import app.dispatch.ActionTask;
import app.dialog.ConfirmListener;
import app.dialog.DeviceSelectDialogFragment;
import app.dialog.LoadingDialogFragment;
import app.dialog.SaveFileHintDialogFragment;
import app.dialog.TipDialogFragment;
import app.dialog.VoiceAssistantDialogFragment;
import app.dialog.VoiceTipDialogFragment;
import app.ai.callback.Logger;
import app.audio.EntryType;
import app.device5.DeviceManager;
import app.device5.TaggedHolder;
import app.speech.AppSettings;
import app.speech.AudioSourceHolder;
import app.speech.DaoProvider;
import app.speech.SettingsHolder;
import app.ui.listener.AiResultListener;
import app.ui.listener.DeferredAction;
import app.ui.listener.ScanResultContract;
import app.ui.listener.ValueHolder;
import app.viewmodel.BaseFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.sanshui.R;

import logging.LogUtils;

import media2.AudioRecorder;

import q2.a_2;

import util.WindowUtils;

import views.ViewFinder;

import app.databinding.HomeAiBinding;

import auth.AppContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.StringUtils;

public class HomeAiFragment
        extends BaseFragment<HomeAiBinding> {
    /**
     * Always 0, assigned once in the static initializer below.
     */
    public static final int DEFAULT_CODE;
    /**
     * Shared by showTip, showConnectTip and showAuthDialog. Each of them configures it only while
     * it is not added, so a second message that arrives while it is showing is dropped and the
     * first text and listener stay.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    /**
     * Kept apart from tipDialog so that a prompt from showPermissionDialog can appear even while a
     * tip is on screen.
     */
    public final TipDialogFragment permissionDialog = new TipDialogFragment();
    public final DeviceSelectDialogFragment menuDialog = new DeviceSelectDialogFragment();
    public final TipDialogFragment confirmDialog = new TipDialogFragment();
    public final SaveFileHintDialogFragment permissionHintDialog = new SaveFileHintDialogFragment();
    /**
     * Loading dialog put up by showAudioDialog while runWhenReady waits on the engine state, and
     * taken down by dismissAiDialog.
     */
    public final LoadingDialogFragment audioDialog = new LoadingDialogFragment();
    public final VoiceTipDialogFragment voiceTipDialog = new VoiceTipDialogFragment();
    /**
     * One thread, so tasks queued by runAfterReady run one at a time in the order they were
     * queued. After onDestroy calls shutdownNow, any further execute call throws
     * RejectedExecutionException.
     */
    public final ExecutorService backgroundExecutor;
    /**
     * Registered in the constructor because an ActivityResultLauncher must be registered before
     * the fragment is created. HomeCallback mode 1 launches the QR scanner with it, and the result
     * goes to the CallbackDispatcher.
     */
    public final ActivityResultLauncher qrScanLauncher;
    /**
     * The same instance is added to simulInterpDao's listener set in registerVoiceListener and
     * removed in onDestroy. Because the listeners are held in a set, registering again after a
     * refresh does not add it twice.
     */
    public final ValueHolder assistantListener;
    /**
     * Gates startRecognition, the engine end call in onStop, and whether runAfterReady runs a
     * callback at once. onResume clears it whenever needRefresh is set.
     */
    public boolean engineReady;
    /**
     * Index of the keyword data set. loadData, preProcess and specifyDataSet all use the current
     * value, and it grows by one only after a successful start. Starting from 0, the first run
     * loads and selects set 0 and the next one set 1, while a failed start reuses the same index.
     */
    public int sessionCount;
    /**
     * Text loaded as the key_word data with loadData. stopWord below goes in through preProcess,
     * and only when this load returned 0.
     */
    public String startWord;
    public String stopWord;
    /**
     * Its recording flag stops startRecognition from starting a second recording. onStop clears
     * it, so the next resume can start again.
     */
    public final AudioRecorder recordHelper;
    public final AiResultListener voiceTaskHandler;
    /**
     * Handle returned by the engine start; null again after a failed start or after onStop ends
     * it.
     */
    public AiHandle aiHandle;
    public final VoiceCallbacks dialogDismissHandler;
    /**
     * Created lazily by showVoiceTip on the overseas-server path, then reused for each later show.
     */
    public VoiceAssistantDialogFragment aiModelDialog;
    /**
     * When set, the next onResume clears engineReady and repeats initViews, registerVoiceListener
     * and bindClickListeners. It then clears this flag, so the refresh happens once.
     */
    public boolean needRefresh;
    /**
     * Built in initViews with the activity. dispatchTask calls a on it with 1 for task code 25 and
     * -1 for code 26, so those codes need initViews to have run first.
     */
    public com.bumptech.glide.manager.s_2 volumeController;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Everything built here lives as long as the fragment; view-dependent state such as
     * volumeController waits for initViews.
     */
    public HomeAiFragment() {
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
        this.qrScanLauncher = registerForActivityResult(new ScanResultContract(1, this), new CallbackDispatcher(18, this));
        this.assistantListener = new ValueHolder(1, this);
        this.engineReady = false;
        this.sessionCount = 0;
        this.recordHelper = new AudioRecorder();
        this.voiceTaskHandler = new AiResultListener(1, this);
        this.dialogDismissHandler = new VoiceCallbacks(this, 4);
    }

    /**
     * Static entry point that skips waiting when ViewFinder.engineState.h() is true. Otherwise it
     * first puts up the non-cancelable loading dialog, then hands engineState.d a
     * MultiTaskCallback of kind 13 that holds this fragment and the callback.
     */
    public static void runWhenReady(HomeAiFragment homeAiFragment, ReadyCallback readyCallback) {
        // Throws NullPointerException right away if the fragment is null, before any dialog is
        // touched.
        homeAiFragment.getClass();
        if (ViewFinder.engineState.h()) {
            homeAiFragment.runAfterReady(readyCallback);
        } else {
            homeAiFragment.showAudioDialog();
            ViewFinder.engineState.d(new MultiTaskCallback(homeAiFragment, 13, readyCallback));
        }
    }

    /**
     * JUMP_ACTIVITY tasks open their own target class, and COMMON tasks are switched on their task
     * code; any other type or unlisted code does nothing. For example, code 1 opens AIChatActivity
     * and code 3 opens AIDrawActivity.
     */
    public static void dispatchTask(HomeAiFragment homeAiFragment, VoiceAssistantTask voiceAssistantTask) {
        homeAiFragment.getClass();
        if (voiceAssistantTask.getVoiceAssistantTaskType() == EntryType.JUMP_ACTIVITY) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), voiceAssistantTask.getTargetActivityClass());
        } else if (voiceAssistantTask.getVoiceAssistantTaskType() == EntryType.COMMON) {
            switch (voiceAssistantTask.getTaskCode()) {
                case 1:
                    WindowUtils.startActivity(homeAiFragment.requireActivity(), AIChatActivity.class);
                    break;
                case 3:
                    WindowUtils.startActivity(homeAiFragment.requireActivity(), AIDrawActivity.class);
                    break;
                case 21:
                    com.bumptech.glide.c_2.y0(homeAiFragment.requireActivity());
                    break;
                case 22:
                    com.bumptech.glide.c_2.i0(homeAiFragment.requireActivity());
                    break;
                case 23:
                    com.bumptech.glide.c_2.x0(homeAiFragment.requireActivity());
                    break;
                case 24:
                    com.bumptech.glide.c_2.v0(homeAiFragment.requireActivity());
                    break;
                case 25:
                    // Relies on initViews having built volumeController before any task arrives.
                    homeAiFragment.volumeController.a(1);
                    break;
                case 26:
                    homeAiFragment.volumeController.a(-1);
                    break;
                case 27:
                    // The spoken content is normalised and placed in a tel: URI for ACTION_DIAL,
                    // which only fills in the dialer and needs no CALL_PHONE permission.
                    String normalize = StringUtils.normalize(voiceAssistantTask.getContent());
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + normalize));
                    // resolveActivity returns null when no installed app handles the dial intent.
                    // The task is then dropped without a word, instead of startActivity throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(homeAiFragment.requireActivity().getPackageManager()) != null) {
                        homeAiFragment.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when something blocks voice use, and tells the user why. When c_2.d0 is false
     * it shows the connect tip; when vibrationEnabled is set and HFP is not connected it shows the
     * earphone toast; only when neither holds does it return false. For example, d0 true with
     * vibrationEnabled false gives false and no message.
     */
    public static boolean hasAudioRouteIssue(HomeAiFragment homeAiFragment) {
        boolean d0 = com.bumptech.glide.c_2.d0(homeAiFragment.requireActivity());
        boolean z = true;
        if (!d0) {
            homeAiFragment.showConnectTip();
        } else if (SettingsHolder.settings.vibrationEnabled && !AudioSourceHolder.instance.isHfpConnected()) {
            ViewFinder.showToast(homeAiFragment.requireActivity(), homeAiFragment.getString(R.string.use_earphone_tip));
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Uses the shared tipDialog with a cancel button but not cancelable. Its HomeCallback mode 1
     * opens the QR scanner on confirm, and onAuthDialogShown is reported only when the dialog was
     * actually shown.
     */
    public static void showAuthDialog(HomeAiFragment homeAiFragment) {
        TipDialogFragment tipDialogFragment = homeAiFragment.tipDialog;
        if (!tipDialogFragment.isAdded()) {
            tipDialogFragment.style = 0;
            tipDialogFragment.setDialogCancelable(false);
            tipDialogFragment.showCancel = true;
            tipDialogFragment.title = homeAiFragment.getString(R.string.tip);
            tipDialogFragment.message = homeAiFragment.getString(R.string.auth_tip);
            tipDialogFragment.listener = new HomeCallback(homeAiFragment, 1);
            tipDialogFragment.showDialog(homeAiFragment.getChildFragmentManager(), homeAiFragment.tag);
            AppContext.instance.onAuthDialogShown();
        }
    }

    /**
     * Code 102 gets the license_used text. Any other code is appended with the detail, so code 5
     * with "x" shows the auth_fail text followed by "-5-x".
     */
    public static void showAuthError(HomeAiFragment homeAiFragment, int i, String str) {
        if (i == 102) {
            homeAiFragment.showTip(homeAiFragment.getString(R.string.license_used));
            return;
        }
        homeAiFragment.showTip(homeAiFragment.getString(R.string.auth_fail) + "-" + i + "-" + str);
    }

    /**
     * The title and message are set only when the hint is not already showing; a hint that arrives
     * while one is up is dropped.
     */
    public static void showPermissionHint(HomeAiFragment homeAiFragment, String str) {
        SaveFileHintDialogFragment saveFileHintDialogFragment = homeAiFragment.permissionHintDialog;
        if (!saveFileHintDialogFragment.isAdded()) {
            saveFileHintDialogFragment.title = homeAiFragment.getString(R.string.permission_hint);
            saveFileHintDialogFragment.message = str;
            saveFileHintDialogFragment.showDialog(homeAiFragment.getChildFragmentManager(), homeAiFragment.tag);
        }
    }

    /**
     * Inflates without attaching to the parent, since the fragment host attaches the root, then
     * looks up each required view in turn. i always holds the id being checked, so if tv_tran is
     * absent the nested checks fall through with i set to R.id.tv_tran and the exception names
     * that resource. Some views are checked for presence but not stored in the binding.
     */
    @Override
    public final a_2 createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_ai, viewGroup, false);
        int i = R.id.bt_ct;
        ShapeLinearLayout btCt = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.bt_ct);
        if (btCt != null) {
            i = R.id.bt_free_talk;
            ShapeLinearLayout btFreeTalk = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.bt_free_talk);
            if (btFreeTalk != null) {
                i = R.id.bt_mt;
                ShapeLinearLayout btMt = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.bt_mt);
                if (btMt != null) {
                    i = R.id.bt_si;
                    ShapeLinearLayout btSi = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.bt_si);
                    if (btSi != null) {
                        i = R.id.bt_vt;
                        ShapeLinearLayout btVt = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.bt_vt);
                        if (btVt != null) {
                            i = R.id.cl_title_bar;
                            ConstraintLayout clTitleBar = (ConstraintLayout) ViewFinder.find(inflate, R.id.cl_title_bar);
                            if (clTitleBar != null) {
                                i = R.id.iv_back;
                                ImageView ivBack = (ImageView) ViewFinder.find(inflate, R.id.iv_back);
                                if (ivBack != null) {
                                    i = R.id.iv_settings;
                                    ImageView ivSettings = (ImageView) ViewFinder.find(inflate, R.id.iv_settings);
                                    if (ivSettings != null) {
                                        i = R.id.iv_user_avatar;
                                        ShapeableImageView ivUserAvatar = (ShapeableImageView) ViewFinder.find(inflate, R.id.iv_user_avatar);
                                        if (ivUserAvatar != null) {
                                            i = R.id.ll_ai_chat;
                                            ShapeLinearLayout llAiChat = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.ll_ai_chat);
                                            if (llAiChat != null) {
                                                i = R.id.ll_ai_deepseek;
                                                ShapeLinearLayout llAiDeepseek = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.ll_ai_deepseek);
                                                if (llAiDeepseek != null) {
                                                    i = R.id.ll_ai_draw;
                                                    ShapeLinearLayout llAiDraw = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.ll_ai_draw);
                                                    if (llAiDraw != null) {
                                                        i = R.id.ll_device;
                                                        LinearLayout llDevice = (LinearLayout) ViewFinder.find(inflate, R.id.ll_device);
                                                        if (llDevice != null) {
                                                            i = R.id.ll_record_summary;
                                                            ShapeLinearLayout llRecordSummary = (ShapeLinearLayout) ViewFinder.find(inflate, R.id.ll_record_summary);
                                                            if (llRecordSummary != null) {
                                                                i = R.id.ll_voice_assistant_tip;
                                                                LinearLayout llVoiceAssistantTip = (LinearLayout) ViewFinder.find(inflate, R.id.ll_voice_assistant_tip);
                                                                if (llVoiceAssistantTip != null) {
                                                                    i = R.id.sv_content;
                                                                    NestedScrollView svContent = (NestedScrollView) ViewFinder.find(inflate, R.id.sv_content);
                                                                    if (svContent != null) {
                                                                        i = R.id.tv_ai_model_warn;
                                                                        TextView tvAiModelWarn = (TextView) ViewFinder.find(inflate, R.id.tv_ai_model_warn);
                                                                        if (tvAiModelWarn != null) {
                                                                            i = R.id.tv_click_tip;
                                                                            TextView tvClickTip = (TextView) ViewFinder.find(inflate, R.id.tv_click_tip);
                                                                            if (tvClickTip != null) {
                                                                                i = R.id.tv_device_name;
                                                                                TextView tvDeviceName = (TextView) ViewFinder.find(inflate, R.id.tv_device_name);
                                                                                if (tvDeviceName != null) {
                                                                                    i = R.id.tv_title;
                                                                                    TextView tvTitle = (TextView) ViewFinder.find(inflate, R.id.tv_title);
                                                                                    if (tvTitle != null) {
                                                                                        i = R.id.tv_tran;
                                                                                        TextView tvTran = (TextView) ViewFinder.find(inflate, R.id.tv_tran);
                                                                                        if (tvTran != null) {
                                                                                            return new HomeAiBinding((ConstraintLayout) inflate, btCt, btFreeTalk, btMt, btSi, btVt, ivBack, ivSettings, ivUserAvatar, llAiChat, llAiDeepseek, llAiDraw, llDevice, llRecordSummary, llVoiceAssistantTip, tvDeviceName);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Initialises AppContext, then, when ViewFinder.engineState.h() is true, sends VoiceCallbacks
     * kind 7 through runAfterReady. It also registers assistantListener with simulInterpDao.
     */
    @Override
    public final void registerVoiceListener() {
        AppContext.instance.init();
        if (ViewFinder.engineState.h()) {
            runAfterReady(new VoiceCallbacks(this, 7));
        }
        DeviceManager deviceManager = DaoProvider.simulInterpDao;
        ValueHolder assistantListener = this.assistantListener;
        if (assistantListener == null) {
            deviceManager.getClass();
        } else {
            ((Set) deviceManager.listeners).add(assistantListener);
        }
    }

    /**
     * Each view gets its own ActionClickListener kind, and the voice assistant tip row gets a
     * DeferredAction. setOnClickListener replaces any earlier listener, so calling this again
     * after a refresh leaves one listener per view.
     */
    @Override
    public final void bindClickListeners() {
        ((HomeAiBinding) this.binding).ivBack.setOnClickListener(new ActionClickListener(this, 0));
        ((HomeAiBinding) this.binding).ivUserAvatar.setOnClickListener(new ActionClickListener(this, 4));
        ((HomeAiBinding) this.binding).llDevice.setOnClickListener(new ActionClickListener(this, 5));
        ((HomeAiBinding) this.binding).btMt.setOnClickListener(new ActionClickListener(this, 6));
        ((HomeAiBinding) this.binding).btCt.setOnClickListener(new ActionClickListener(this, 7));
        ((HomeAiBinding) this.binding).btVt.setOnClickListener(new ActionClickListener(this, 8));
        ((HomeAiBinding) this.binding).btSi.setOnClickListener(new ActionClickListener(this, 9));
        ((HomeAiBinding) this.binding).llAiChat.setOnClickListener(new ActionClickListener(this, 10));
        ((HomeAiBinding) this.binding).llAiDraw.setOnClickListener(new ActionClickListener(this, 11));
        ((HomeAiBinding) this.binding).btFreeTalk.setOnClickListener(new ActionClickListener(this, 12));
        ((HomeAiBinding) this.binding).llVoiceAssistantTip.setOnClickListener(new DeferredAction(4, this));
        ((HomeAiBinding) this.binding).ivSettings.setOnClickListener(new ActionClickListener(this, 1));
        ((HomeAiBinding) this.binding).llAiDeepseek.setOnClickListener(new ActionClickListener(this, 2));
        ((HomeAiBinding) this.binding).llRecordSummary.setOnClickListener(new ActionClickListener(this, 3));
    }

    /**
     * Visibility here follows the current settings, and onResume sets the server-dependent rows
     * again on each resume. Each call builds a fresh volumeController.
     */
    @Override
    public final void initViews() {
        ImageView ivBack = ((HomeAiBinding) this.binding).ivBack;
        AppSettings settings = SettingsHolder.settings;
        ivBack.setVisibility(settings.autoPlay ? View.VISIBLE : View.GONE);
        this.volumeController = new com.bumptech.glide.manager.s_2(requireActivity(), 10);
        ((HomeAiBinding) this.binding).ivUserAvatar.setVisibility(settings.networkEnabled ? View.VISIBLE : View.GONE);
        ((HomeAiBinding) this.binding).llAiDeepseek.setVisibility((!settings.isOverseasServer && settings.subtitleEnabled) ? View.VISIBLE : View.GONE);
        ((HomeAiBinding) this.binding).llRecordSummary.setVisibility(settings.playbackEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * On API 31 and up, BLUETOOTH_CONNECT is a runtime permission, so it is required next to
     * RECORD_AUDIO; on API 30 and below only RECORD_AUDIO is. When e_2.c returns 0 for each
     * required name, the callback's onGranted runs at once. Otherwise the permission dialog shows
     * the prompt, and a TaggedHolder keeps the list and the callback for the user's answer.
     */
    public final void requestRecordPermission(PermissionCallback permissionCallback) {
        boolean z;
        List m;
        if (Build.VERSION.SDK_INT > 30) {
            m = Collections.unmodifiableList(Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"));
            z = true;
        } else {
            m = Collections.unmodifiableList(Arrays.asList("android.permission.RECORD_AUDIO"));
            z = false;
        }
        if (com.bumptech.glide.e_2.c(requireActivity(), "android.permission.RECORD_AUDIO") == 0
                && (!z || com.bumptech.glide.e_2.c(requireActivity(), "android.permission.BLUETOOTH_CONNECT") == 0)) {
            permissionCallback.onGranted();
            return;
        }
        showPermissionDialog(getString(R.string.voice_assistant_permission_prompt), new TaggedHolder(this, m, permissionCallback, 14));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running runAfterReady task and drops the queued ones.
        this.backgroundExecutor.shutdownNow();
        DeviceManager deviceManager = DaoProvider.simulInterpDao;
        ValueHolder assistantListener = this.assistantListener;
        if (assistantListener == null) {
            deviceManager.getClass();
        } else {
            ((Set) deviceManager.listeners).remove(assistantListener);
        }
        // The assistant dialog is reused across shows, so its threads end with this fragment.
        if (this.aiModelDialog != null) {
            // quitSafely lets messages that are already due run before the looper stops, and the
            // worker executor is shut down after it.
            this.aiModelDialog.workerHandler.getLooper().quitSafely();
            this.aiModelDialog.worker.shutdown();
        }
    }

    @Override
    public final void onResume() {
        UserInfo m;
        super.onResume();
        // A pending refresh rebuilds the views and listeners first, so the lines below start from
        // a freshly initialised screen.
        if (this.needRefresh) {
            this.engineReady = false;
            initViews();
            registerVoiceListener();
            bindClickListeners();
            this.needRefresh = false;
        }

        // Recomputed on every resume so that setting changes made on other screens show up here.
        // llAiDraw is hidden on the overseas server.
        AppSettings settings = SettingsHolder.settings;
        ((HomeAiBinding) this.binding).llAiDeepseek.setVisibility((!settings.isOverseasServer && settings.subtitleEnabled) ? View.VISIBLE : View.GONE);
        ((HomeAiBinding) this.binding).llAiDraw.setVisibility(settings.isOverseasServer ? View.GONE : View.VISIBLE);

        if (settings.networkEnabled) {
            com.bumptech.glide.manager.s_2 instance = Logger.session;
            // With networkEnabled on, b false and notificationsEnabled on, the method returns
            // here, so neither updateDeviceInfo nor startRecognition runs on this resume.
            // Otherwise b true loads the user's avatar, and b false shows the default one.
            if (!instance.b && settings.notificationsEnabled) {
                return;
            }
            if (instance.b) {
                m = instance.m();
                // When m() returns null, the avatar is left as it was.
                if (m != null) {
                    // An empty icon URL falls back to the bundled ai_ic_avatar. Glide.with(this)
                    // ties the load to this fragment's lifecycle.
                    if (StringUtils.isEmpty(m.getIconUrl())) {
                        ((HomeAiBinding) this.binding).ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
                    } else {
                        com.bumptech.glide.Glide.with(this).load(m.getIconUrl()).into(((HomeAiBinding) this.binding).ivUserAvatar);
                    }
                }
            } else {
                ((HomeAiBinding) this.binding).ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
            }
        }

        // Device info is refreshed before recognition restarts, which is the last step of each
        // resume.
        DaoProvider.simulInterpDao.updateDeviceInfo();
        startRecognition();
    }

    @Override
    public final void onStop() {
        // Runs on every stop, even when the engine was never started: SCO is stopped and the
        // recording flag cleared. Only with engineReady is the handle ended and dropped, so the
        // next startRecognition creates a new one.
        super.onStop();
        AudioSourceHolder.instance.stopSco();
        this.recordHelper.recording = false;
        if (this.engineReady) {
            int end = AiHelper.getInst().end(this.aiHandle);
            this.aiHandle = null;
            Logger.info("audioRecordTest", "\u505c\u6b62\u5f55\u97f3");
            Logger.error(this.tag, "end ret\uff1a" + end);
        }
    }

    public final void dismissAiDialog() {
        this.audioDialog.hide(false, false);
    }

    /**
     * With engineReady set, the callback's onConfirm2 runs at once on the calling thread.
     * Otherwise an ActionTask of kind 13 that holds the callback is queued on the background
     * thread.
     */
    public final void runAfterReady(ReadyCallback readyCallback) {
        if (this.engineReady) {
            readyCallback.onConfirm2();
        } else {
            this.backgroundExecutor.execute(new ActionTask(this, 13, readyCallback));
        }
    }

    /**
     * Tip with a single button, not cancelable, whose listener is VoiceCallbacks kind 6. The
     * caller's text is ignored if a tip is already up.
     */
    public final void showTip(String str) {
        TipDialogFragment tipDialogFragment = this.tipDialog;
        if (!tipDialogFragment.isAdded()) {
            tipDialogFragment.style = 0;
            tipDialogFragment.setDialogCancelable(false);
            tipDialogFragment.showCancel = false;
            tipDialogFragment.title = getString(R.string.tip);
            tipDialogFragment.message = str;
            tipDialogFragment.listener = new VoiceCallbacks(this, 6);
            tipDialogFragment.showDialog(getChildFragmentManager(), this.tag);
        }
    }

    /**
     * Same setup as showTip, with the fixed connect_tip text; hasAudioRouteIssue uses it.
     */
    public final void showConnectTip() {
        TipDialogFragment tipDialogFragment = this.tipDialog;
        if (!tipDialogFragment.isAdded()) {
            tipDialogFragment.style = 0;
            tipDialogFragment.setDialogCancelable(false);
            tipDialogFragment.showCancel = false;
            tipDialogFragment.title = getString(R.string.tip);
            tipDialogFragment.message = getString(R.string.connect_tip);
            tipDialogFragment.listener = new VoiceCallbacks(this, 6);
            tipDialogFragment.showDialog(getChildFragmentManager(), this.tag);
        }
    }

    /**
     * Not cancelable, so the user cannot close it while runWhenReady waits; dismissAiDialog hides
     * it.
     */
    public final void showAudioDialog() {
        LoadingDialogFragment loadingDialogFragment = this.audioDialog;
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.setDialogCancelable(false);
            loadingDialogFragment.showDialog(getChildFragmentManager(), this.tag);
        }
    }

    /**
     * Unlike the tip dialog, the cancelable setting is left as it is. It shows a cancel button,
     * and the caller's listener handles the answer.
     */
    public final void showPermissionDialog(String str, ConfirmListener confirmListener) {
        TipDialogFragment tipDialogFragment = this.permissionDialog;
        if (!tipDialogFragment.isAdded()) {
            tipDialogFragment.style = 0;
            tipDialogFragment.showCancel = true;
            tipDialogFragment.title = getString(R.string.tip);
            tipDialogFragment.message = str;
            tipDialogFragment.listener = confirmListener;
            tipDialogFragment.showDialog(getChildFragmentManager(), this.tag);
        }
    }

    /**
     * On the overseas server the assistant dialog is used, elsewhere voiceTipDialog. A dialog
     * already on screen is restarted or refreshed instead of being shown again. A new show sets
     * speakWelcome from z and its listener, calls c_2.P0 first, and logs any exception from
     * showDialog rather than throwing it.
     */
    public final void showVoiceTip(boolean z) {
        boolean z2 = SettingsHolder.settings.isOverseasServer;
        String str = this.tag;
        if (z2) {
            if (this.aiModelDialog == null) {
                this.aiModelDialog = new VoiceAssistantDialogFragment();
            }
            if (this.aiModelDialog.isAdded()) {
                this.aiModelDialog.restartListening();
            } else {
                this.aiModelDialog.speakWelcome = z;
                this.aiModelDialog.dismissListener = new VoiceCallbacks(this, 5);
                com.bumptech.glide.c_2.P0(requireActivity());
                try {
                    this.aiModelDialog.showDialog(getChildFragmentManager(), str);
                } catch (Exception unused) {
                    Logger.error(str, "show error");
                }
            }
        } else if (this.voiceTipDialog.isAdded()) {
            this.voiceTipDialog.refresh();
        } else {
            VoiceTipDialogFragment voiceTipDialogFragment = this.voiceTipDialog;
            voiceTipDialogFragment.speakWelcome = z;
            // HomeCallback mode 0 makes confirm run ActionCallbacks kind 30 through runAfterReady,
            // and makes dismiss show the tip row again.
            voiceTipDialogFragment.listener = new HomeCallback(this, 0);
            com.bumptech.glide.c_2.P0(requireActivity());
            try {
                voiceTipDialogFragment.showDialog(getChildFragmentManager(), str);
            } catch (Exception unused) {
                Logger.error(str, "show error");
            }
        }
    }

    // Loads the keyword data into the wake-up engine, starts it and begins recording.
    public final void startRecognition() {
        AppSettings settings = SettingsHolder.settings;
        // Nothing happens unless pendingSync is set and engineReady is true.
        if (!settings.pendingSync) {
            return;
        }
        if (this.engineReady) {
            int c = com.bumptech.glide.e_2.c(requireActivity(), "android.permission.RECORD_AUDIO");
            boolean z = c == 0;
            // Also requires e_2.c to return 0 for RECORD_AUDIO and no recording to be running, so
            // repeated resumes don't start a second recording.
            if (z && !this.recordHelper.recording) {
                // With autoSave on, the audio route is updated before the engine is set up.
                if (settings.autoSave) {
                    AudioSourceHolder.instance.updateRoute();
                }

                // The start word is loaded under key_word at index sessionCount. A non-zero return
                // is logged, and the stop word is then not preprocessed.
                AiRequest.Builder builder = AiRequest.builder();
                builder.customText("key_word", this.startWord, this.sessionCount);
                int loadData = AiHelper.getInst().loadData("e867a88f2", builder.build());
                String str = this.tag;
                if (loadData != 0) {
                    LogUtils.logValue("loadData \u5931\u8d25\uff1a", loadData, str);
                } else {
                    Logger.debug(str, "loadData \u6210\u529f: " + loadData);

                    AiRequest.Builder builder2 = AiRequest.builder();
                    builder2.customText("key_word", this.stopWord, this.sessionCount);

                    loadData = AiHelper.getInst().preProcess("e867a88f2", builder2.build());
                    if (loadData != 0) {
                        LogUtils.logValue("preProcess \u5931\u8d25\uff1a", loadData, str);
                    } else {
                        LogUtils.logValue("preProcess \u6210\u529f: ", loadData, str);
                    }
                }

                // Selects the same index as the data just loaded. This runs whatever the load
                // results were, and its return value replaces loadData.
                loadData = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", new int[]{this.sessionCount});

                // Engine start parameters: the threshold string and the gramLoad flag are passed
                // as given, and the third argument to start is null.
                AiRequest.Builder builder3 = AiRequest.builder();
                builder3.param("wdec_param_nCmThreshold", "0 0:800");
                builder3.param("gramLoad", true);
                AiHandle start = AiHelper.getInst().start("e867a88f2", builder3.build(), null);
                this.aiHandle = start;
                // A non-zero start code clears the handle and z, so no recording starts and
                // sessionCount stays put. On success, sessionCount moves on by one for the next
                // start.
                if (start.getCode() != 0) {
                    Logger.debug(str, "start\u5931\u8d25\uff1a" + this.aiHandle.getCode());
                    this.aiHandle = null;
                    z = false;
                } else {
                    LogUtils.logValue("start success code: ", loadData, str);
                    this.sessionCount++;
                }

                // Recording begins only after the engine started with code 0 and the RECORD_AUDIO
                // check returned 0.
                if (z) {
                    this.recordHelper.startRecording();
                    Logger.debug("audioRecord", "\u5f00\u59cb\u5f55\u97f3");
                }
            }
        }
    }
}
