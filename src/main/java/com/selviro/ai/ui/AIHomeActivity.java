/*
 * Runs the home screen of the AI app: it builds the view binding, wires the feature buttons to
 * callback objects, and shows or hides entries from the shared settings. Features go through
 * runWhenAuthorized, which hands an ActionCallback to postTask. postTask either runs it inline
 * while recording is set or queues it on a single-thread executor. The tip, permission and loading
 * dialogs are reused fields, and their show methods here return early when isAdded is true.
 * startRecognition, called from onResume, opens a keyword session held in recordHandle; onStop
 * ends it, and onDestroy unregisters the device listener and shuts down the worker threads.
 */
package com.selviro.ai.ui;

import app.ai.callback.Logger;
import app.audio.EntryType;
import app.callback2.CallbackDispatcher;
import app.device5.DeviceManager;
import app.dialog.ConfirmListener;
import app.dialog.DeviceSelectDialogFragment;
import app.dialog.FileHelper;
import app.dialog.LoadingDialogFragment;
import app.dialog.SimulInterpDialogFragment;
import app.dialog.TipDialogFragment;
import app.dialog.VoiceAssistantDialogFragment;
import app.dispatch.ActionTask;
import media2.AudioRecorder;
import app.speech.AppSettings;
import app.speech.AudioSourceHolder;
import app.speech.DaoProvider;
import app.speech.SettingsHolder;
import app.ui.listener.ActionCallback;
import app.ui.listener.AIHomeCallback;
import app.ui.listener.AIHomeCallbacks;
import app.ui.listener.AiResultListener;
import app.ui.listener.DeferredAction;
import app.ui.listener.DialogCallback;
import app.ui.listener.HomeClickListener;
import app.ui.listener.ScanResultContract;
import app.ui.listener.ValueHolder;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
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
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import account.AccountHolder;

import auth.AppContext;

import listbinding.LinearBinding2;

import app.devicescan.MultiTaskCallback;

import databinding.AIHomeBinding;

import log.LogUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.StringUtils;

import views.ViewFinder;

import util.WindowUtils;

// 主页
public class AIHomeActivity extends BaseActivity<AIHomeBinding> {
    public final ActivityResultLauncher permissionLauncher;
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public final AudioRecorder recorder = new AudioRecorder();
    /**
     * Session returned by AiHelper start in startRecognition; it is null when no session is open,
     * and onStop passes it to end before clearing it.
     */
    public AiHandle recordHandle;
    /**
     * While true, postTask runs callbacks inline instead of queueing them, startRecognition may
     * open a session, and onStop ends the open session.
     */
    public boolean recording = false;
    public final SimulInterpDialogFragment voiceDialog = new SimulInterpDialogFragment();
    public final TipDialogFragment authDialog = new TipDialogFragment();
    public final TipDialogFragment messageDialog = new TipDialogFragment();
    public final TipDialogFragment fallbackDialog = new TipDialogFragment();
    public final DeviceSelectDialogFragment stateHolder = new DeviceSelectDialogFragment();
    public final FileHelper permissionDialog = new FileHelper();
    /**
     * Created on first use by showVoiceDialog on the overseas-server path and then kept, so
     * onDestroy has to stop its looper and worker.
     */
    public VoiceAssistantDialogFragment aiModelDialog;
    /**
     * Data-set id sent with the keyword text to loadData, preProcess and specifyDataSet; it goes
     * up by one after each successful start, so the first session uses 0, the next 1, and so on.
     */
    public int dataSetId = 0;
    public String keyWordPreprocessText;
    public String keyWordText;
    /**
     * Created in initWebView; handleVoiceTask codes 25 and 26 call it, so those codes need
     * initWebView to have run first.
     */
    public com.bumptech.glide.manager.s_2 volumeController;
    /**
     * One worker thread, so tasks queued by postTask run one at a time in the order they were
     * posted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final int DEFAULT_STATE;

    static {
        // Assigned in a static block, so DEFAULT_STATE is not a compile-time constant and is read
        // through the class rather than inlined into callers.
        DEFAULT_STATE = 0;
    }

    public AIHomeActivity() {
        super();
        // The field initializers for the dialogs, recorder, executor and listeners have already
        // run here. Registering during construction meets the Activity Result API rule that
        // launchers are registered before the activity is started. Results go to a
        // CallbackDispatcher of kind 4 bound to this activity.
        permissionLauncher = registerForActivityResult(new ScanResultContract(0, this), new CallbackDispatcher(4, this));
    }

    /**
     * When the auth manager's h() returns true, the callback goes straight to postTask. Otherwise
     * the loading dialog is shown, and the callback is wrapped with this activity in a
     * MultiTaskCallback of kind 10 and passed to the manager's d().
     */
    public static void runWhenAuthorized(AIHomeActivity activity, ActionCallback actionCallback) {
        androidx.appcompat.widget.s_2 authManager = ViewFinder.authManager;
        if (authManager.h()) {
            activity.postTask(actionCallback);
        } else {
            activity.showLoading();
            authManager.d(new MultiTaskCallback(activity, 10, actionCallback));
        }
    }

    /**
     * The name the home callbacks call the authorisation gate by: the feature runs only once the
     * earbud is authorised (runWhenAuthorized).
     */
    public static void runWithPermission(AIHomeActivity activity, ActionCallback actionCallback) {
        runWhenAuthorized(activity, actionCallback);
    }

    /**
     * Runs the callback on the calling thread when recording is true. Otherwise it wraps the
     * callback in an ActionTask of kind 5 and queues it on the executor, which throws
     * RejectedExecutionException once onDestroy has shut it down.
     */
    public final void postTask(final ActionCallback actionCallback) {
        if (recording) {
            actionCallback.onReady();

        } else {
            executor.execute(new ActionTask(this, 5, actionCallback));
        }
    }

    /**
     * Returns true when it had to show a tip, which tells the caller to stop, and false when both
     * checks pass. For example, a connected device with useBluetooth true and a non-earphone
     * output gets a toast and true; with useBluetooth false the output check is skipped.
     */
    public static boolean checkEarphoneReady(AIHomeActivity activity) {
        boolean needTip = false;
        // 检查设备连接
        if (!com.bumptech.glide.c_2.d0(activity)) {
            // The connection check comes first, so a disconnected device gets the connect tip and
            // never reaches the earphone check.
            activity.showConnectTip();
            return true;
        }

        // 检查当前音频输出是否为耳机
        AppSettings appSettings = SettingsHolder.settings;
        if (appSettings.useBluetooth && !AudioSourceHolder.instance.isEarphoneOutput()) {
            ViewFinder.showToast(activity, activity.getString(R.string.use_earphone_tip));
            return true;
        }

        return needTip;
    }

    /**
     * Only JUMP_ACTIVITY and COMMON tasks do anything; any other type, and any COMMON code not
     * listed below, returns with no effect.
     */
    public static void handleVoiceTask(AIHomeActivity activity, final VoiceAssistantTask voiceAssistantTask) {
        // 处理语音任务
        if (voiceAssistantTask.getVoiceAssistantTaskType() == EntryType.JUMP_ACTIVITY) {
            WindowUtils.launch(activity, voiceAssistantTask.getTargetActivityClass());

        } else if (voiceAssistantTask.getVoiceAssistantTaskType() == EntryType.COMMON) {
            // Code 1 opens AIChatActivity and 3 opens AIDrawActivity. Codes 21 to 24 call helper
            // methods with this activity, 25 and 26 pass +1 and -1 to volumeController, and 27
            // dials a number.
            int taskCode = voiceAssistantTask.getTaskCode();
            switch (taskCode) {
                case 1:
                    WindowUtils.launch(activity, AIChatActivity.class);
                    break;

                case 3:
                    WindowUtils.launch(activity, AIDrawActivity.class);
                    break;

                case 21:
                    com.bumptech.glide.c_2.y0(activity);
                    break;

                case 22:
                    com.bumptech.glide.c_2.i0(activity);
                    break;

                case 23:
                    com.bumptech.glide.c_2.x0(activity);
                    break;

                case 24:
                    com.bumptech.glide.c_2.v0(activity);
                    break;

                case 25:
                    // volumeController is null until initWebView has run, so codes 25 and 26 rely
                    // on that order.
                    activity.volumeController.a(1);
                    break;

                case 26:
                    activity.volumeController.a(-1);
                    break;

                case 27:
                    // Takes the number out of the task's content; for an extracted string r the
                    // dial URI becomes "tel:" + r.
                    final String r = StringUtils.extractPhoneNumber(voiceAssistantTask.getContent());
                    final Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + r));
                    // Starting the intent only when some app resolves it avoids
                    // ActivityNotFoundException on devices with no dialer; in that case the
                    // request is dropped silently.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * permissionDialog is a single reused fragment, so a hint requested while one is still added
     * is dropped rather than replacing the shown text.
     */
    public static void permissionHint(AIHomeActivity activity, final String s) {
        FileHelper permissionDialog = activity.permissionDialog;
        if (permissionDialog.isAdded()) {
            return;
        }

        permissionDialog.title = activity.getString(R.string.permission_hint);
        permissionDialog.content = s;
        permissionDialog.i(activity.k(), activity.tag);
    }

    /**
     * From API 31 on, BLUETOOTH_CONNECT is a runtime permission, so the list there holds it and
     * RECORD_AUDIO; older versions need only RECORD_AUDIO.
     */
    public final void requestRecordPermission(final DialogCallback dialogCallback) {
        final List<String> of;
        if (Build.VERSION.SDK_INT > 30) {
            of = List.of("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        } else {
            of = List.of("android.permission.RECORD_AUDIO");
        }
        // When both checks return 0, onGranted runs synchronously on the calling thread. Otherwise
        // a confirm dialog shows the prompt, with a LinearBinding2 of kind 13 holding the
        // permission list and the callback as its confirm listener.
        if (com.bumptech.glide.e_2.c(this, "android.permission.RECORD_AUDIO") == 0 // 同意录音权限
                && (!(Build.VERSION.SDK_INT > 30)
                || com.bumptech.glide.e_2.c(this, "android.permission.BLUETOOTH_CONNECT") == 0)// 同意蓝牙权限
        ) {
            dialogCallback.onGranted();

        } else {
            showConfirmDialog(getString(R.string.voice_assistant_permission_prompt),
                    new LinearBinding2(this, of, dialogCallback, 13));

        }
    }

    /**
     * Error code 102 gets its own license_used message. Any other code shows the auth_fail text,
     * the code and the message joined by hyphens: n = 5 and s = "timeout" give "<auth_fail
     * text>-5-timeout".
     */
    public static void showAuthError(AIHomeActivity activity, final int n, final String s) {
        if (n == 102) {
            activity.showErrorDialog(activity.getString(R.string.license_used));
        } else {
            activity.showErrorDialog(activity.getString(R.string.auth_fail) + "-" + n + "-" + s);
        }
    }

    /**
     * authDialog is shared with showConnectTip and showErrorDialog, so whichever is on screen
     * blocks the others. Each of them resets type, cancel button, texts and listener, because the
     * fragment keeps the values the previous caller set.
     */
    public static void showAuthDialog(AIHomeActivity activity) {
        TipDialogFragment authDialog = activity.authDialog;
        if (!authDialog.isAdded()) {
            authDialog.type = 0;
            authDialog.h(false);
            authDialog.showCancel = true;
            authDialog.title = activity.getString(R.string.tip);
            authDialog.content = activity.getString(R.string.auth_tip);
            authDialog.confirmText = activity.getString(R.string.ai_scanning);
            // Confirm goes to an AIHomeCallbacks of kind 1. AppContext is told after the dialog
            // call, so a request skipped by the isAdded guard is not counted.
            authDialog.confirmListener = new AIHomeCallbacks(activity, 1);
            authDialog.i(activity.k(), activity.tag);
            AppContext.instance.onAuthDialogShown();
        }
    }

    /**
     * messageDialog is separate from authDialog. A second confirm request while one is still added
     * is dropped together with its listener, so that caller gets no answer.
     */
    public final void showConfirmDialog(final String s, final ConfirmListener confirmListener) {
        if (messageDialog.isAdded()) {
            return;
        }
        messageDialog.type = 0;
        messageDialog.showCancel = true;
        messageDialog.title = getString(R.string.tip);
        messageDialog.content = s;
        messageDialog.confirmListener = confirmListener;
        messageDialog.i(k(), this.tag);
    }

    public final void showConnectTip() {
        if (authDialog.isAdded()) {
            return;
        }
        authDialog.type = 0;
        authDialog.h(false);
        authDialog.showCancel = false;
        authDialog.title = getString(R.string.tip);
        authDialog.content = getString(R.string.connect_tip);
        // Cleared so the confirm text and listener left behind by showAuthDialog do not carry into
        // this tip.
        authDialog.confirmText = null;
        authDialog.confirmListener = null;
        authDialog.i(k(), this.tag);
    }

    public final void showErrorDialog(final String s) {
        if (authDialog.isAdded()) {
            return;
        }
        authDialog.type = 0;
        authDialog.h(false);
        authDialog.showCancel = false;
        authDialog.title = getString(R.string.tip);
        authDialog.content = s;
        authDialog.confirmText = null;
        // confirmText is cleared as in showConnectTip, but this error tip gets an AIHomeCallback
        // of kind 7 as its listener.
        authDialog.confirmListener = new AIHomeCallback(this, 7);
        authDialog.i(k(), this.tag);
    }

    public final void showLoading() {
        // The loading dialog is one reused fragment; hideLoading closes it, and a second
        // showLoading while it is added does nothing.
        if (loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.h(false);
        loadingDialog.i(k(), this.tag);
    }

    /**
     * The dialog is chosen by isOverseasServer. When the chosen dialog is already added it only
     * restarts listening, so the speakWelcome flag applies only when the dialog is freshly shown.
     */
    public final void showVoiceDialog(final boolean b) {
        if (SettingsHolder.settings.isOverseasServer) {
            if (aiModelDialog == null) {
                aiModelDialog = new VoiceAssistantDialogFragment();
            }
            if (aiModelDialog.isAdded()) {
                aiModelDialog.restartListening();
            } else {
                aiModelDialog.speakWelcome = b;
                aiModelDialog.dismissListener = new AIHomeCallback(this, 6);
                com.bumptech.glide.c_2.P0(this);
                // A failed show is logged and swallowed, which leaves the dialog unshown but with
                // its fields already set for the next attempt.
                try {
                    aiModelDialog.i(k(), this.tag);
                } catch (Exception ex) {
                    Logger.error(this.tag, "show error");
                }
            }

        } else {
            if (voiceDialog.isAdded()) {
                voiceDialog.restartListening();

            } else {
                voiceDialog.speakWelcome = b;
                voiceDialog.dismissListener = new AIHomeCallbacks(this, 0);
                com.bumptech.glide.c_2.P0(this);
                try {
                    voiceDialog.i(k(), this.tag);
                } catch (Exception ex2) {
                    Logger.error(this.tag, "show error");
                }
            }
        }
    }

    @Override
    public final q2.a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_home_ai, null, false);
        int id;
        // Each lookup sets id before checking, so breaking out of this labelled block leaves id on
        // the missing view and the exception below names it. cl_title_bar, sv_content and the
        // other text views are not kept but are still required.
        missingId:
        {
            id = R.id.bt_ct;
            ShapeLinearLayout btCt = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (btCt == null) {
                break missingId;
            }
            id = R.id.bt_free_talk;
            ShapeLinearLayout btFreeTalk = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (btFreeTalk == null) {
                break missingId;
            }
            id = R.id.bt_mt;
            ShapeLinearLayout btMt = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (btMt == null) {
                break missingId;
            }
            id = R.id.bt_si;
            ShapeLinearLayout btSi = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (btSi == null) {
                break missingId;
            }
            id = R.id.bt_vt;
            ShapeLinearLayout btVt = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (btVt == null) {
                break missingId;
            }
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_settings;
            ImageView ivSettings = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivSettings == null) {
                break missingId;
            }
            id = R.id.iv_user_avatar;
            ShapeableImageView ivUserAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, id);
            if (ivUserAvatar == null) {
                break missingId;
            }
            id = R.id.ll_ai_chat;
            ShapeLinearLayout llAiChat = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llAiChat == null) {
                break missingId;
            }
            id = R.id.ll_ai_deepseek;
            ShapeLinearLayout llAiDeepseek = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llAiDeepseek == null) {
                break missingId;
            }
            id = R.id.ll_ai_draw;
            ShapeLinearLayout llAiDraw = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llAiDraw == null) {
                break missingId;
            }
            id = R.id.ll_device;
            LinearLayout llDevice = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llDevice == null) {
                break missingId;
            }
            id = R.id.ll_record_summary;
            ShapeLinearLayout llRecordSummary = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llRecordSummary == null) {
                break missingId;
            }
            id = R.id.ll_voice_assistant_tip;
            LinearLayout llVoiceAssistantTip = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llVoiceAssistantTip == null) {
                break missingId;
            }
            id = R.id.sv_content;
            if ((NestedScrollView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.tv_ai_model_warn;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.tv_click_tip;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.tv_device_name;
            TextView tvDeviceName = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvDeviceName == null) {
                break missingId;
            }
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.tv_tran;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            // Reached only when every required view was found; the root view is cast to
            // ConstraintLayout.
            return new AIHomeBinding((ConstraintLayout) view, btCt, btFreeTalk, btMt, btSi, btVt,
                    ivBack, ivSettings, ivUserAvatar, llAiChat, llAiDeepseek, llAiDraw, llDevice,
                    llRecordSummary, llVoiceAssistantTip, tvDeviceName);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        AppContext.instance.init();

        // Defaults to false, so a normal launch skips the permission request below.
        final boolean booleanExtra = this.getIntent().getBooleanExtra("is_auto_wake_up", false);

        // Already authorised when the screen opens, so an AIHomeCallback of kind 8 is queued
        // through postTask right away.
        if (ViewFinder.authManager.h()) {
            postTask(new AIHomeCallback(this, 8));
        }


        // 检查录音
        if (booleanExtra) {
            // An auto wake-up asks for recording permission first; the AIHomeCallback of kind 9 is
            // the callback that receives onGranted.
            requestRecordPermission(new AIHomeCallback(this, 9));
        }

        // listeners is a Set, so adding the same stateListener twice keeps one entry; onDestroy
        // removes this same instance.
        DeviceManager simulInterpDao = DaoProvider.simulInterpDao;
        if (stateListener != null) {
            ((Set) simulInterpDao.listeners).add(stateListener);
        }

    }

    @Override
    public final void initListeners() {
        // Each button gets a HomeClickListener told apart by its kind number; the voice-assistant
        // tip row uses a DeferredAction instead.
        binding.ivBack.setOnClickListener(new HomeClickListener(this, 0));
        binding.ivUserAvatar.setOnClickListener(new HomeClickListener(this, 4));
        binding.llDevice.setOnClickListener(new HomeClickListener(this, 5));
        binding.btMt.setOnClickListener(new HomeClickListener(this, 6));
        binding.btCt.setOnClickListener(new HomeClickListener(this, 7));
        binding.btVt.setOnClickListener(new HomeClickListener(this, 8));
        binding.btSi.setOnClickListener(new HomeClickListener(this, 9));
        binding.llAiChat.setOnClickListener(new HomeClickListener(this, 10));
        binding.llAiDraw.setOnClickListener(new HomeClickListener(this, 11));
        binding.btFreeTalk.setOnClickListener(new HomeClickListener(this, 12));
        binding.llVoiceAssistantTip.setOnClickListener(new DeferredAction(0, this));
        binding.ivSettings.setOnClickListener(new HomeClickListener(this, 1));
        binding.llAiDeepseek.setOnClickListener(new HomeClickListener(this, 2));
        binding.llRecordSummary.setOnClickListener(new HomeClickListener(this, 3));
    }

    @Override
    public final void initWebView() {
        // Window setup plus the first visibility pass from settings; volumeController is also
        // created here for handleVoiceTask.
        WindowUtils.setFullScreen(getWindow());
        WindowUtils.setStatusBarDarkMode(getWindow(), true);
        getWindow().addFlags(128);

        if (SettingsHolder.settings.autoPlay) {
            binding.ivBack.setVisibility(View.VISIBLE);
        } else {
            binding.ivBack.setVisibility(View.GONE);
        }
        volumeController = new com.bumptech.glide.manager.s_2(this, 10);
        binding.ivUserAvatar.setVisibility(SettingsHolder.settings.networkEnabled ? View.VISIBLE : View.GONE);
        // On the overseas server the deepseek entry stays hidden whatever subtitleEnabled says;
        // otherwise subtitleEnabled decides.
        binding.llAiDeepseek.setVisibility(SettingsHolder.settings.isOverseasServer ? View.GONE : (SettingsHolder.settings.subtitleEnabled ? View.VISIBLE : View.GONE));
        binding.llRecordSummary.setVisibility(SettingsHolder.settings.playbackEnabled ? View.VISIBLE : View.GONE);
        binding.llVoiceAssistantTip.setVisibility(SettingsHolder.settings.highContrast ? View.VISIBLE : View.GONE);
        binding.btFreeTalk.setVisibility(SettingsHolder.settings.darkMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeated on every resume because settings can change while another screen is in front;
        // llAiDraw is hidden only on the overseas server.
        binding.llAiDeepseek.setVisibility(SettingsHolder.settings.isOverseasServer ? View.GONE : (SettingsHolder.settings.subtitleEnabled ? View.VISIBLE : View.GONE));
        binding.llAiDraw.setVisibility(SettingsHolder.settings.isOverseasServer ? View.GONE : View.VISIBLE);
        // With networkEnabled true, userManager.b being true loads the user's icon: the default
        // avatar when the URL is empty, and nothing when there is no UserInfo. b false with
        // notificationsEnabled false shows the default avatar. b false with notificationsEnabled
        // true finishes the activity.
        if (SettingsHolder.settings.networkEnabled) {
            if ((AccountHolder.userManager.b || !SettingsHolder.settings.notificationsEnabled)) {
                if (AccountHolder.userManager.b) {
                    final UserInfo userInfo = AccountHolder.userManager.m();
                    if (userInfo != null) {
                        if (StringUtils.isEmpty(userInfo.getIconUrl())) {
                            binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
                        } else {
                            com.bumptech.glide.Glide.with(this).load(userInfo.getIconUrl()).into(binding.ivUserAvatar);
                        }
                    }
                } else {
                    binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
                }
            } else {
                this.finish();
                // Returning skips the device refresh and the recognition start for an activity
                // that is finishing.
                return;
            }
        }

        DaoProvider.simulInterpDao.updateDeviceInfo();
        startRecognition();
    }

    @Override
    public final void onStop() {
        super.onStop();
        final app.speech.AudioSourceManager instance = AudioSourceHolder.instance;
        // The audio source and the recorder stop before the engine session ends, so no more audio
        // is captured for it.
        instance.stopAudio();
        recorder.recording = false;
        if (recording) {
            // The end result is only logged and recordHandle is cleared either way. recording is
            // left as it is, so the next onResume can open a new session through startRecognition.
            final int end = AiHelper.getInst().end(recordHandle);
            recordHandle = null;
            Logger.debug("audioRecordTest", "\u505c\u6b62\u5f55\u97f3");
            Logger.error(this.tag, "end ret\uff1a" + end);
        }
    }

    /**
     * Opens a keyword session only when pendingSync and recording are both true, the permission
     * check returns 0 and the recorder is idle. A second call while recording therefore returns
     * without starting another session.
     */
    public final void startRecognition() {
        if (!SettingsHolder.settings.pendingSync) {
            return;
        }
        if (!this.recording) {
            return;
        }
        if (com.bumptech.glide.e_2.c(this, "android.permission.RECORD_AUDIO") == 0 && !this.recorder.recording) {
            if (SettingsHolder.settings.autoSave) {
                AudioSourceHolder.instance.startAudio();
            }
            final AiRequest.Builder builder = AiRequest.builder();
            builder.customText("key_word", this.keyWordText, this.dataSetId);
            // preProcess runs only when loadData returns 0. Failures of either call are only
            // logged, and the data set is still specified and the session still started
            // afterwards.
            final int loadData = AiHelper.getInst().loadData("e867a88f2", builder.build());
            if (loadData != 0) {
                LogUtils.log("loadData \u5931\u8d25\uff1a", loadData, this.tag);
            } else {
                Logger.info(this.tag, "loadData \u6210\u529f: " + loadData);
                final AiRequest.Builder builder2 = AiRequest.builder();
                builder2.customText("key_word", this.keyWordPreprocessText, this.dataSetId);
                final int preProcess = AiHelper.getInst().preProcess("e867a88f2", builder2.build());
                if (preProcess != 0) {
                    LogUtils.log("preProcess \u5931\u8d25\uff1a", preProcess, this.tag);
                } else {
                    LogUtils.log("preProcess \u6210\u529f: ", preProcess, this.tag);
                }
            }
            final int specifyDataSet = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", new int[]{this.dataSetId});
            final AiRequest.Builder builder3 = AiRequest.builder();
            builder3.param("wdec_param_nCmThreshold", "0 0:800");
            builder3.param("gramLoad", true);
            // A nonzero handle code clears recordHandle, so onStop has nothing to end. Only a
            // successful start advances dataSetId and starts the recorder.
            this.recordHandle = AiHelper.getInst().start("e867a88f2", builder3.build(), null);
            boolean startSuccess;
            if (this.recordHandle.getCode() != 0) {
                Logger.info(this.tag, "start\u5931\u8d25\uff1a" + this.recordHandle.getCode());
                this.recordHandle = null;
                startSuccess = false;
            } else {
                LogUtils.log("start success code: ", specifyDataSet, this.tag);
                ++this.dataSetId;
                startSuccess = true;
            }
            if (startSuccess) {
                this.recorder.startRecording();
                Logger.info("audioRecord", "\u5f00\u59cb\u5f55\u97f3");
            }
        }

    }

    public final void hideLoading() {
        loadingDialog.e(false, false);
    }

    /**
     * Listener objects built once per activity with this activity bound in, of kinds 0 and 5.
     */
    public final AiResultListener lifecycleListener = new AiResultListener(0, this);
    public final AIHomeCallback dismissListener = new AIHomeCallback(this, 5);

    /**
     * 设备状态监听器，用于监听设备连接状态变化
     */
    public final ValueHolder stateListener = new ValueHolder(0, this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The assistant dialog is reused across shows, so its threads end with this activity.
        if (aiModelDialog != null) {
            aiModelDialog.workerHandler.getLooper().quitSafely();
            aiModelDialog.worker.shutdown();
        }
        // Removing the same instance that initData added keeps the shared dao from holding on to
        // this destroyed activity.
        DeviceManager simulInterpDao = DaoProvider.simulInterpDao;
        if (stateListener != null) {
            ((Set) simulInterpDao.listeners).remove(stateListener);
        }
        // Tasks already queued still run; after this, postTask with recording false throws
        // RejectedExecutionException.
        executor.shutdown();
    }

    /** A voice-assistant opening asked for (DispatchCallback kind 27) and not yet shown. */
    public boolean listenPending;
    /** Whether that opening greets the user first. */
    public boolean listenWelcome;

    /**
     * Asks for the voice assistant to open and listen; speakWelcome decides whether it greets
     * first. The dialog opens on the next updateListeningState.
     */
    public final void setListening(boolean speakWelcome) {
        // Repeated calls before an update merge into one opening, and the last speakWelcome wins.
        listenPending = true;
        listenWelcome = speakWelcome;
    }

    /** Opens the voice assistant if an opening is pending; otherwise nothing changes. */
    public final void updateListeningState() {
        if (!listenPending) {
            return;
        }
        // Cleared before showing, so a second update without a new setListening does nothing. For
        // example, setListening(true), then setListening(false), then two updates show the dialog
        // once, without a welcome.
        listenPending = false;
        showVoiceDialog(listenWelcome);
    }
}
