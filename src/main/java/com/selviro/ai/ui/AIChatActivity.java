/*
 * Runs the AI chat screen, where the user types or speaks a prompt and receives replies in a list.
 * `createBinding` inflates the layout and verifies each required view. `initWebView` sets up the
 * list, `initData` links the view model's `LiveData` to observers, and `initListeners` attaches
 * click handlers to the adapter and buttons. A prompt goes through `sendUserMessage`, which starts
 * a session turn and appends the user's message. `stopAsrUi`, `resetInput` and `startPlayTts`
 * switch the bottom bar between voice input and spoken replies, with `mainHandler` holding the
 * pending `hideListenRunnable`. Leaving the screen stops the session; destroying it detaches the
 * TTS listener and sets audio back to Bluetooth.
 */
package com.selviro.ai.ui;

import ai.adapter.ChatListAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.TaskCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.manager.s_2;
import com.hjq.shape.view.ShapeEditText;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import app.command.TaskDispatcher;

import app.audio.RecordConfig;

import core.AppContext;

import databinding.AIChatBinding;

import app.dialog.TipDialogFragment;

import app.dispatch.ActionTask;

import events.AsrResultCallback;

import java.util.HashMap;

import app.ui.listener.AIChatClickListener;
import app.ui.listener.AIChatObserver;
import app.ui.listener.AIChatScrollTask;
import app.ui.listener.AIChatSendAction;

import app.ai.callback.Logger;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.ai.model.AsrSession;
import session.TextChatSession;

import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;

import app.detector.TaggedTask;

import logging.LogUtils;

import androidx.viewbinding.ViewBinding;

import app.viewmodel2.ChatViewModel;
import app.viewmodel2.TextObserver;

import views.ViewFinder;

import util.WindowUtils;

public class AIChatActivity extends BaseActivity<AIChatBinding> {

    public static final int SOURCE_TYPE = 0;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread. `stopAsrUi` cancels
     * `hideListenRunnable` on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long startTime;
    public final AIChatScrollTask listenRunnable = new AIChatScrollTask(this, 0);
    public final TaskDispatcher hideListenRunnable = new TaskDispatcher(29, this);
    /**
     * Null until `initWebView` creates it; `initListeners` dereferences it, so it must run after
     * `initWebView`.
     */
    public ChatListAdapter adapter;
    /**
     * Assigned in `initData`. `onStop`, `sendUserMessage` and the voice methods all dereference
     * it, so they rely on `initData` having run.
     */
    public ChatViewModel viewModel;
    public final TipDialogFragment tipDialog = new TipDialogFragment();

    // 逐个查找必需的视图，缺失时抛出带资源名的异常
    @Override
    public final ViewBinding createBinding() {
        // Inflated without a parent; the root is later cast to `ConstraintLayout` as the binding's
        // root.
        View view = getLayoutInflater().inflate(R.layout.activity_ai_chat, null, false);
        // `id` always holds the view being checked, so when a lookup fails it names the missing
        // view. `cl_title_bar`, `ll_bottom_bar` and `tv_title` are only checked for presence and
        // are not kept in the binding.
        int id = R.id.cl_title_bar;
        if (ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.et_input;
            ShapeEditText etInput = (ShapeEditText) ViewFinder.findChildViewById(view, R.id.et_input);
            if (etInput != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_clear;
                    ImageView ivClear = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_clear);
                    if (ivClear != null) {
                        id = R.id.iv_listen;
                        ImageView ivListen = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_listen);
                        if (ivListen != null) {
                            id = R.id.iv_play_type;
                            ImageView ivPlayType = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_play_type);
                            if (ivPlayType != null) {
                                id = R.id.iv_send;
                                ImageView ivSend = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_send);
                                if (ivSend != null) {
                                    id = R.id.lav_listen;
                                    LottieAnimationView lavListen = (LottieAnimationView) ViewFinder.findChildViewById(view, R.id.lav_listen);
                                    if (lavListen != null) {
                                        id = R.id.ll_bottom_bar;
                                        if (ViewFinder.findChildViewById(view, R.id.ll_bottom_bar) != null) {
                                            id = R.id.ll_listen;
                                            LinearLayout llListen = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_listen);
                                            if (llListen != null) {
                                                id = R.id.rv_conv;
                                                RecyclerView rvConv = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_conv);
                                                if (rvConv != null) {
                                                    id = R.id.tv_time;
                                                    TextView tvTime = (TextView) ViewFinder.findChildViewById(view, R.id.tv_time);
                                                    if (tvTime != null) {
                                                        id = R.id.tv_title;
                                                        if (ViewFinder.findChildViewById(view, R.id.tv_title) != null) {
                                                            return new AIChatBinding((ConstraintLayout) view, etInput, ivBack, ivClear,
                                                                    ivListen, ivPlayType, ivSend, lavListen, llListen, rvConv, tvTime);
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
        // Reached only when a lookup returned null. If `iv_send` is absent, `id` is `R.id.iv_send`
        // and the message ends with that view's full resource name, such as `package:id/iv_send`.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // `TtsManagerHolder.ttsManager` is static and outlives this screen, so its listener is
        // cleared here.
        TtsManagerHolder.ttsManager.setListener(null);
        // Restores the Bluetooth route even if `refreshPlayTypeIcon` had switched to the speaker
        // for this screen.
        AudioSourceHolder.instance.useBluetooth();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A hidden screen does not keep its session turn or listening UI running. `stopAsrUi` also
        // cancels the pending hide task.
        viewModel.session.stop();
        stopAsrUi();
    }

    @Override
    public final void initData() {
        // The `ai_chat_enter` event with count 1 is sent only when `tracker.b` is true, using
        // `tracker.d` as the context.
        s_2 tracker = AppContext.eventTracker;
        if (tracker.b) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) tracker.d, "ai_chat_enter", map);
        }

        // Runs before the view model exists because it needs only the binding and the saved
        // preference.
        refreshPlayTypeIcon();
        ChatViewModel chatViewModel = new MediaHelper(this).get(ChatViewModel.class);
        viewModel = chatViewModel;
        // Each `LiveData` is created once per view model, and the matching session callback is
        // registered only when it is created. A view model that already has one keeps its
        // callback, while every call here still adds an observer tied to this activity's
        // lifecycle.
        if (chatViewModel.messageData == null) {
            chatViewModel.messageData = new MutableLiveData();
            TextObserver observer = new TextObserver(chatViewModel, 0);
            chatViewModel.session.setMessageCallback(observer);
        }
        chatViewModel.messageData.observe(this, new AIChatObserver(this, 0));
        if (viewModel.updateData == null) {
            viewModel.updateData = new MutableLiveData();
            TextObserver observer = new TextObserver(viewModel, 1);
            viewModel.session.setUpdateCallback(observer);
        }
        viewModel.updateData.observe(this, new AIChatObserver(this, 1));
        if (viewModel.statusData == null) {
            viewModel.statusData = new MutableLiveData();
        }
        viewModel.statusData.observe(this, new AIChatObserver(this, 2));
        if (viewModel.asrData == null) {
            viewModel.asrData = new MutableLiveData();
            // The ASR callback is assigned to `playerEngine` whatever its mode is.
            AsrResultCallback callback = new AsrResultCallback(6, viewModel);
            AsrSession asrSession = viewModel.playerEngine;
            switch (asrSession.mode) {
                case 0:
                    asrSession.callback = callback;
                    break;
                default:
                    asrSession.callback = callback;
                    break;
            }
        }
        viewModel.asrData.observe(this, new AIChatObserver(this, 3));
        // The session is initialised only after every `LiveData`, callback and observer above is
        // in place.
        viewModel.session.init();
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new AIChatClickListener(this, 0));
        binding.ivClear.setOnClickListener(new AIChatClickListener(this, 1));
        binding.ivSend.setOnClickListener(new AIChatSendAction(this, 0));
        binding.ivListen.setOnClickListener(new AIChatSendAction(this, 1));
        binding.lavListen.setOnClickListener(new AIChatSendAction(this, 2));

        // Requires the adapter built in `initWebView`; if that has not run, this line throws.
        adapter.activityRef = new TaskCallback(12, this);
        binding.ivPlayType.setOnClickListener(new AIChatSendAction(this, 3));
    }

    @Override
    public final void initWebView() {
        WindowUtils.immerse(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);
        // The adapter is created here, not in `initData`, so `initListeners` can attach its
        // callback.
        adapter = new ChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvConv.setAdapter(adapter);
        binding.rvConv.setHasFixedSize(true);
        // A null item animator turns off item animations, so replies refreshed in place redraw
        // without animating.
        binding.rvConv.setItemAnimator(null);
    }

    public final void sendUserMessage(String text) {
        // Only one turn may run at a time; while the session is busy, the prompt is dropped after
        // a toast.
        if (viewModel.session.isBusy()) {
            Logger.warn(TAG, "session not finished");
            ViewFinder.showToast(this, getString(R.string.ai_running_tip));
            return;
        }

        // The id is "1", the current millis, then the text's hash. For "hi" (hash 3329) at 5000 ms
        // it is "150003329". A negative hash adds a minus sign inside the id.
        String sessionId = String.valueOf(1) + System.currentTimeMillis() + text.hashCode();
        boolean started = viewModel.session.begin(sessionId, text);
        // When `begin` refuses the turn, nothing is added to the list and the input keeps its
        // text.
        if (!started) {
            return;
        }

        // The same recipe with prefix "0", so the user's message and the reply differ even within
        // one millisecond. For the example above it is "050003329".
        String userId = String.valueOf(0) + System.currentTimeMillis() + text.hashCode();
        viewModel.session.addMessage(0, userId, text);
        // Only a `TextChatSession` gets a "generating" placeholder, stored under the turn's
        // `sessionId`.
        if (viewModel.session instanceof TextChatSession) {
            String thinkingTip = ViewFinder.context.getString(R.string.generating_content);
            viewModel.session.addMessage(1, sessionId, thinkingTip);
        }

        binding.etInput.setText("");
        // Passing null stops current playback with no follow-up task.
        viewModel.stopPlay(null);
    }

    // 关闭语音识别UI后播报指定文本
    public final void startPlayTts(String msg) {
        // The message is appended to the log text so each spoken reply can be traced.
        String tip = LogUtils.concat("startPlayTTS--->开始语音播报", msg);
        Logger.debug(TAG, tip);
        // Voice input is shut first, so the bar and recorder are idle before the reply is spoken.
        stopAsrUi();
        viewModel.stopRecording();
        // Speaking `msg` is handed to the `ActionTask` passed to `stopPlay`, not started directly
        // here.
        viewModel.stopPlay(new ActionTask(viewModel, 14, msg));
    }

    public final void stopAsrUi() {
        Logger.debug(TAG, "stopASRUI--->关闭语音识别UI");
        // Safe to repeat: it only resets state. Typing is re-enabled, the listen button is
        // deselected and the listening panel is hidden.
        binding.etInput.setEnabled(true);
        binding.ivListen.setSelected(false);
        binding.llListen.setVisibility(View.GONE);
        // Drops a pending hide task so it cannot fire after the UI is already reset.
        mainHandler.removeCallbacks(hideListenRunnable);
    }

    /** Ends voice input and empties the input: recording stops and the bar is back to typing. */
    public final void resetInput() {
        viewModel.stopRecording();
        stopAsrUi();
        // Cleared after `stopAsrUi` re-enables the field, so no partial voice result is left
        // behind.
        binding.etInput.setText("");
    }

    public final void refreshPlayTypeIcon() {
        TaggedTask task = TaggedTask.getInstance();
        int defaultType = RecordConfig.modeSecond;
        // With no saved value the default `RecordConfig.modeSecond` is returned and equals itself,
        // so a first run shows the Bluetooth icon and routes audio to Bluetooth. Any other saved
        // value selects the speaker.
        int playType = task.getIntPref("ai_chat_play_type", defaultType);
        if (playType == defaultType) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceHolder.instance.useBluetooth();
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceHolder.instance.useSpeaker();
        }
    }

}
