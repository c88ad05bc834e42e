/*
 * Runs the AI painting screen, where a typed or spoken prompt becomes a drawing request shown in a
 * list. Its setup matches the chat screen: `createBinding` checks the required views,
 * `initWebView` builds the list, `initData` links the view model's message and ASR `LiveData` to
 * observers, and `initListeners` sets click handlers. `sendDrawPrompt` starts a session turn and
 * always appends the prompt plus a "generating" placeholder. `hideDrawUi` closes the listening
 * panel and cancels the pending `hideUiRunnable`. The static helpers show the reused permission
 * and tip dialogs only when they are not already added.
 */
package com.selviro.ai.ui;

import ai.adapter.ChatCallbackHolder;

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

import app.callback2.CallbackDispatcher;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.manager.s_2;
import com.hjq.shape.view.ShapeEditText;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import core.AppContext;

import databinding.AIDrawBinding;

import app.dialog.ConfirmListener;
import app.dialog.FileHelper;
import app.dialog.TipDialogFragment;

import java.util.HashMap;

import app.ui.listener.AIDrawClickListener;
import app.ui.listener.AIDrawImageObserver;
import app.ui.listener.DrawActionTask;
import app.ui.listener.PeriodicTask;

import app.ai.callback.Logger;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.ai.model.AsrSession;

import util.UiRunnable;

import androidx.viewbinding.ViewBinding;

import app.viewmodel2.AsrViewModel;
import app.viewmodel2.DrawSessionCallback;

import views.ViewFinder;

import util.WindowUtils;

public class AIDrawActivity extends BaseActivity<AIDrawBinding> {

    public static final int SOURCE_TYPE = 0;
    /**
     * Main-looper handler; `hideDrawUi` cancels `hideUiRunnable` on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long startTime;
    public final UiRunnable permissionRunnable = new UiRunnable(21, this);
    public final PeriodicTask hideUiRunnable = new PeriodicTask(0, this);
    /**
     * Null until `initWebView`; `initListeners` sets its payload, so that method must run first.
     */
    public ChatCallbackHolder adapter;
    /**
     * Assigned in `initData`. `onStop` and `sendDrawPrompt` dereference it, so both rely on
     * `initData` having run.
     */
    public AsrViewModel viewModel;
    /**
     * One dialog instance per activity, reused by `showTipDialog`.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    /**
     * One permission dialog instance per activity, reused by `showPermissionDialog`.
     */
    public final FileHelper permissionDialog = new FileHelper();

    // 逐个查找必需的视图，缺失时抛出带资源名的异常
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_ai_draw, null, false);
        // `id` tracks the view being checked, so a failed lookup reports that view.
        // `cl_title_bar`, `ll_bottom_bar` and `tv_title` are only checked for presence and are not
        // kept in the binding.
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
                                                        // Unlike the chat binding, this one has no play-type
                                                        // button.
                                                        return new AIDrawBinding((ConstraintLayout) view, etInput, ivBack, ivClear,
                                                                ivListen, ivSend, lavListen, llListen, rvConv, tvTime);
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
        // Reached only on a null lookup. If `ll_listen` is missing, the message ends with its full
        // resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the running turn and closes the listening panel whenever the screen is no longer
        // visible.
        viewModel.session.stop();
        hideDrawUi();
    }

    @Override
    public final void initData() {
        // The `ai_painting_enter` event with count 1 is sent only when `tracker.b` is true.
        s_2 tracker = AppContext.eventTracker;
        if (tracker.b) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) tracker.d, "ai_painting_enter", map);
        }

        AsrViewModel drawViewModel = new MediaHelper(this).get(AsrViewModel.class);
        viewModel = drawViewModel;
        // The `LiveData` and its session result callback are set up only when the view model has
        // none. Each activity instance still adds its own observer.
        if (drawViewModel.messageData == null) {
            drawViewModel.messageData = new MutableLiveData();
            DrawSessionCallback callback = new DrawSessionCallback(drawViewModel, 0);
            drawViewModel.session.setResultCallback(callback);
        }
        drawViewModel.messageData.observe(this, new AIDrawImageObserver(this));
        if (viewModel.asrData == null) {
            viewModel.asrData = new MutableLiveData();
            DrawSessionCallback callback = new DrawSessionCallback(viewModel, 1);
            // The ASR callback goes to `asrDispatcher` whatever its mode is.
            AsrSession asrSession = viewModel.asrDispatcher;
            switch (asrSession.mode) {
                case 0:
                    asrSession.callback = callback;
                    break;
                default:
                    asrSession.callback = callback;
                    break;
            }
        }
        viewModel.asrData.observe(this, new CallbackDispatcher(2, this));
        // Runs after every callback and observer above is registered.
        viewModel.session.init();
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new AIDrawClickListener(this, 0));
        binding.ivClear.setOnClickListener(new AIDrawClickListener(this, 1));
        binding.ivSend.setOnClickListener(new DrawActionTask(this, 0));
        // Needs the adapter from `initWebView`; it throws if that has not run.
        adapter.payload = new AIDrawImageObserver(this);
        binding.ivListen.setOnClickListener(new DrawActionTask(this, 1));
        binding.lavListen.setOnClickListener(new DrawActionTask(this, 2));
    }

    @Override
    public final void initWebView() {
        WindowUtils.immerse(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);
        adapter = new ChatCallbackHolder(0);
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvConv.setAdapter(adapter);
        binding.rvConv.setHasFixedSize(true);
        // No item animations, so replaced placeholders redraw in place.
        binding.rvConv.setItemAnimator(null);
    }

    public final void sendDrawPrompt(String text) {
        // A second prompt during a running turn is dropped with a toast.
        if (viewModel.session.isBusy()) {
            Logger.warn(TAG, "session not finished");
            ViewFinder.showToast(this, getString(R.string.ai_running_tip));
            return;
        }

        // The id is "1" followed by the millis and the text hash. For "cat" (hash 98262) at 7000
        // ms it is "1700098262".
        String sessionId = String.valueOf(1) + System.currentTimeMillis() + text.hashCode();
        boolean started = viewModel.session.begin(sessionId, text);
        if (!started) {
            return;
        }
        // Prefix "0" keeps the prompt's id distinct from the turn's id; for the example above it
        // is "0700098262".
        String userId = String.valueOf(0) + System.currentTimeMillis() + text.hashCode();
        viewModel.session.addMessage(0, userId, text);
        String thinkingTip = ViewFinder.context.getString(R.string.generating_content);
        // The placeholder is added for every turn and reuses `sessionId`.
        viewModel.session.addMessage(1, sessionId, thinkingTip);
        // The input is cleared only after the turn has started, so a refused prompt keeps its
        // text.
        binding.etInput.setText("");
    }

    public final void hideDrawUi() {
        // Leaves the input field's enabled state untouched; it only resets the listen button, the
        // panel and the pending hide task.
        binding.ivListen.setSelected(false);
        binding.llListen.setVisibility(View.GONE);
        mainHandler.removeCallbacks(hideUiRunnable);
    }

    public static void showPermissionDialog(AIDrawActivity activity, String desc) {
        FileHelper dialog = activity.permissionDialog;
        // Showing a fragment that is already added is refused, so a repeat request while the
        // dialog is open does nothing and the existing text stays.
        if (!dialog.isAdded()) {
            dialog.title = activity.getString(R.string.permission_hint);
            dialog.content = desc;
            dialog.showDialog(activity.getSupportFragmentManager(), activity.TAG);
        }
    }

    public static void showTipDialog(AIDrawActivity activity, String content, ConfirmListener listener) {
        TipDialogFragment dialog = activity.tipDialog;
        if (!dialog.isAdded()) {
            // All fields are set before showing, so the dialog opens with this call's content and
            // listener, not those of an earlier call.
            dialog.mode = 0;
            dialog.cancelable = true;
            dialog.title = activity.getString(R.string.tip);
            dialog.content = content;
            dialog.listener = listener;
            dialog.showDialog(activity.getSupportFragmentManager(), activity.TAG);
        }
    }

}
