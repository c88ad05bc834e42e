/*
 * Runs a two-speaker conversation translation screen. createBinding checks the required views.
 * initWebView builds the conversation list and its adapter. initData sends an entry analytics
 * event and restores the saved source and target languages from preferences into four labels. It
 * then applies the saved playback route, gets a ConvTransViewModel, creates its items and level
 * live data on first use, ties them to the engine callbacks, observes both and loads cached
 * history. initListeners sets the adapter's payload, so it needs initWebView to have run first.
 * startAsr prepares recording and starts the engine for the current role. The lifecycle methods
 * restore audio on resume, save the cache on stop, and on destroy clear the TTS callback and route
 * audio back to Bluetooth.
 */
package com.selviro.ai.ui;

import app.audio.LanguageUtils;
import app.audio.RecordConfig;
import app.audio.StreamDirection;
import app.detector.TaggedTask;
import app.dialog.TipDialogFragment;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import app.ai.callback.Logger;
import app.ui.listener.ConvTranslationCallback;
import app.ui.listener.ConvTranslationClickListener;
import app.ui.listener.ConvTranslationObserver;
import app.ui.listener.ConvTranslationRoleAction;
import app.ui.listener.ConvTranslationUiTask;
import provider.ModelProvider;
import app.viewmodel2.ConvTransListener;
import app.viewmodel2.ConvTransViewModel;

import ai.adapter.ChatCallbackHolder;

import egl.LanguagePickCallback;

import com.daasuu.bl.ArrowDirection;

import core.AppContext;

import views.ViewFinder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.manager.s_2;
import com.daasuu.bl.BubbleLayout;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import binding.RootBinding;

import windowutil.WindowUtils;

import databinding.ConvTranslationBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvTranslationActivity extends BaseActivity<ConvTranslationBinding> {

    public static final int TYPE_DEFAULT = 0x0;

    /**
     * Assigned in initData. onStop and startAsr both dereference it, so initData must run before
     * either.
     */
    public ConvTransViewModel viewModel;

    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Not set by the code shown, yet startAsr calls role.name(). It must be non-null before speech
     * recognition starts, or that call throws a NullPointerException.
     */
    public Role role;
    public final ConvTranslationUiTask stateListener = new ConvTranslationUiTask(this, 0);
    /**
     * Created in initWebView with the argument 3 and used in initListeners. The language popup
     * builds its own separate instance with 5.
     */
    public ChatCallbackHolder adapter;

    public int currentIndex;
    /**
     * These defaults match the fallback values initData passes to the preference reads, so a first
     * launch shows cn to en either way. showLanguagePopup reads both fields to mark the current
     * choice.
     */
    public String inLanguage = "cn";   // 源语言
    public String outLanguage = "en";  // 输出语言

    // 语音识别语言
    public String asrLanguageIn = "cn";
    /**
     * These speech-recognition languages are separate from inLanguage and outLanguage. initData
     * does not restore them from preferences, and startAsr sends whatever they hold.
     */
    public String asrLanguageOut = "en";

    // dialogs
    public final TipDialogFragment recordDialog = new TipDialogFragment();

    /**
     * initListeners registers it against this activity as the lifecycle owner, so the dispatcher
     * removes it once the activity is destroyed.
     */
    public final l0_2 backPressedCallback = new l0_2(this, 2, true);

    @Override
    public final RootBinding createBinding() {
        // Inflated with no parent. The root must be a ConstraintLayout because the binding
        // constructor casts it.
        View view = getLayoutInflater().inflate(R.layout.activity_conv_translation, null, false);
        // i holds the id of the first required view that is missing
        int i = R.id.cl_title_bar;
        // The title bar, ll_talk, tv_test and tv_title are only checked for presence. The other
        // fourteen views found along the way are passed to the binding constructor.
        if (ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            i = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                i = R.id.iv_change;
                ImageView ivChange = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_change);
                if (ivChange != null) {
                    i = R.id.iv_clear;
                    ImageView ivClear = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_clear);
                    if (ivClear != null) {
                        i = R.id.iv_play_type;
                        ImageView ivPlayType = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_play_type);
                        if (ivPlayType != null) {
                            i = R.id.iv_talk_a;
                            ImageView ivTalkA = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_talk_a);
                            if (ivTalkA != null) {
                                i = R.id.iv_talk_b;
                                ImageView ivTalkB = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_talk_b);
                                if (ivTalkB != null) {
                                    i = R.id.iv_voice_level;
                                    ImageView ivVoiceLevel = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_voice_level);
                                    if (ivVoiceLevel != null) {
                                        i = R.id.lav_talk_a;
                                        LottieAnimationView lavTalkA = (LottieAnimationView) ViewFinder.findChildViewById(view,
                                                R.id.lav_talk_a);
                                        if (lavTalkA != null) {
                                            i = R.id.lav_talk_b;
                                            LottieAnimationView lavTalkB = (LottieAnimationView) ViewFinder.findChildViewById(view,
                                                    R.id.lav_talk_b);
                                            if (lavTalkB != null) {
                                                i = R.id.ll_language_in;
                                                LinearLayout llLanguageIn = (LinearLayout) ViewFinder.findChildViewById(view,
                                                        R.id.ll_language_in);
                                                if (llLanguageIn != null) {
                                                    i = R.id.ll_language_out;
                                                    LinearLayout llLanguageOut = (LinearLayout) ViewFinder.findChildViewById(view,
                                                            R.id.ll_language_out);
                                                    if (llLanguageOut != null) {
                                                        i = R.id.ll_language_select;
                                                        LinearLayout llLanguageSelect = (LinearLayout) ViewFinder.findChildViewById(view,
                                                                R.id.ll_language_select);
                                                        if (llLanguageSelect != null) {
                                                            i = R.id.ll_talk;
                                                            if (ViewFinder.findChildViewById(view, R.id.ll_talk) != null) {
                                                                i = R.id.rv_conv;
                                                                RecyclerView rvConv = (RecyclerView) ViewFinder.findChildViewById(view,
                                                                        R.id.rv_conv);
                                                                if (rvConv != null) {
                                                                    i = R.id.tv_language_a;
                                                                    TextView tvLanguageA = (TextView) ViewFinder.findChildViewById(view,
                                                                            R.id.tv_language_a);
                                                                    if (tvLanguageA != null) {
                                                                        i = R.id.tv_language_b;
                                                                        TextView tvLanguageB = (TextView) ViewFinder.findChildViewById(view,
                                                                                R.id.tv_language_b);
                                                                        if (tvLanguageB != null) {
                                                                            i = R.id.tv_language_in;
                                                                            TextView tvLanguageIn = (TextView) ViewFinder.findChildViewById(view,
                                                                                    R.id.tv_language_in);
                                                                            if (tvLanguageIn != null) {
                                                                                i = R.id.tv_language_out;
                                                                                TextView tvLanguageOut = (TextView) ViewFinder.findChildViewById(view,
                                                                                        R.id.tv_language_out);
                                                                                if (tvLanguageOut != null) {
                                                                                    i = R.id.tv_test;
                                                                                    if (ViewFinder.findChildViewById(view, R.id.tv_test) != null) {
                                                                                        i = R.id.tv_title;
                                                                                        if (ViewFinder.findChildViewById(view, R.id.tv_title) != null) {
                                                                                            // This is the only successful exit. Any null lookup
                                                                                            // above skips it and falls through to the exception,
                                                                                            // which uses the ID stored in i.
                                                                                            return new ConvTranslationBinding((ConstraintLayout) view, ivBack,
                                                                                                    ivChange, ivClear, ivPlayType, ivTalkA, ivTalkB,
                                                                                                    ivVoiceLevel, lavTalkA, lavTalkB, llLanguageIn, llLanguageOut,
                                                                                                    llLanguageSelect, rvConv, tvLanguageA, tvLanguageB, tvLanguageIn,
                                                                                                    tvLanguageOut);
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
        // getResourceName gives the "package:id/name" form, which identifies the first missing
        // view.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the callback on the shared TTS manager so later speech events are not delivered
        // to this destroyed screen.
        TtsManagerHolder.ttsManager.setCallback(null);
        // Runs on every destroy, whatever playback type the user picked. The speaker route that
        // updatePlayTypeIcon may have set does not carry over to other screens.
        AudioSourceHolder.instance.routeToBluetooth();
    }

    @Override
    public final void onResume() {
        // Runs on every resume, including the return from another screen or app.
        super.onResume();
        // 恢复音频
        AudioSourceHolder.instance.restore();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs on each stop. If initData never ran, viewModel is still null and this call throws.
        viewModel.saveCache();
    }

    @Override
    public final void initWebView() {
        WindowUtils.setStatusBarTransparent(getWindow());
        WindowUtils.setStatusBarLightMode(getWindow(), true);

        adapter = new ChatCallbackHolder(3);

        // The 1 is the vertical orientation and false means not reversed, so the oldest items
        // appear at the top.
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvConv.setAdapter(adapter);
        // With no item animator, rows that update often are redrawn in place without change
        // animations.
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    public final void initData() {
        // The event is sent only when the tracker's flag is set, with a single "count" of 1 under
        // the name chat_translation_enter.
        s_2 tracker = AppContext.eventTracker;
        if (tracker.b) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", 1);
            MobclickAgent.onEventObject((Context) tracker.d, "chat_translation_enter", params);
        }

        // 从缓存中获取语言
        inLanguage = TaggedTask.getInstance().getStringPref("ct_lang_in", "cn");
        outLanguage = TaggedTask.getInstance().getStringPref("ct_lang_out", "en");

        // Both the selector labels and the A/B side labels show the same pair: A mirrors the
        // source language and B mirrors the target.
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, inLanguage));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, outLanguage));
        binding.tvLanguageA.setText(LanguageUtils.getLanguageName(this, inLanguage));
        binding.tvLanguageB.setText(LanguageUtils.getLanguageName(this, outLanguage));

        // This also switches the audio route, so opening the screen applies the saved speaker or
        // Bluetooth choice at once.
        updatePlayTypeIcon();

        ConvTransViewModel model = new ModelProvider(this).get(ConvTransViewModel.class);
        viewModel = model;
        // live data is created on first use and fed by the engine
        if (model.items == null) {
            model.items = new AnyThreadLiveData();
            ConvTransListener itemsListener = new ConvTransListener(model, 0);
            model.engine.setResultCallback(itemsListener);
        }
        // The observer is tied to this activity's lifecycle. Code 0 handles items, and code 1
        // below handles the level stream.
        model.items.observe(this, new ConvTranslationObserver(this, 0));
        ConvTransViewModel current = viewModel;
        // This follows the same lazy pattern as items. Here the level callback feeds the second
        // live data.
        if (current.level == null) {
            current.level = new AnyThreadLiveData();
            ConvTransListener levelListener = new ConvTransListener(current, 1);
            current.engine.setLevelCallback(levelListener);
        }
        current.level.observe(this, new ConvTranslationObserver(this, 1));

        // This runs after both observers are attached.
        viewModel.loadCache();
    }

    @Override
    public final void initListeners() {
        // Registering the callback here routes back presses through it instead of straight to the
        // default finish.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        binding.ivBack.setOnClickListener(new ConvTranslationClickListener(this, 0));
        // The talk buttons use codes 0 and 1 of the role-action listener, and the play-type button
        // below uses code 2. The other buttons use codes 0 to 4 of the click listener.
        binding.ivTalkA.setOnClickListener(new ConvTranslationRoleAction(this, 0));
        binding.ivTalkB.setOnClickListener(new ConvTranslationRoleAction(this, 1));
        binding.ivChange.setOnClickListener(new ConvTranslationClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new ConvTranslationClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new ConvTranslationClickListener(this, 3));
        binding.ivClear.setOnClickListener(new ConvTranslationClickListener(this, 4));
        // This depends on initWebView having created adapter first; otherwise this line throws.
        adapter.payload = new ConvTranslationCallback(this);
        binding.ivPlayType.setOnClickListener(new ConvTranslationRoleAction(this, 2));
    }

    /**
     * 显示语言选择窗口
     * src：原始语言，out：翻译后语言
     */
    public final void showLanguagePopup(View anchor, StreamDirection direction) {
        // Inflated with no parent. The popup layout's root must be a BubbleLayout for this cast to
        // succeed.
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater
                .from(this)
                .inflate(R.layout.popup_select, null);

        PopupWindow popupWindow = WindowUtils.createPopupWindow(this, bubbleLayout);

        //  初始化语言列表
        RecyclerView rvContent = (RecyclerView) bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        // A fresh adapter is built for each popup with the argument 5, and it never shares state
        // with the conversation list's adapter.
        ChatCallbackHolder adapter = new ChatCallbackHolder(5);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);

        // 获取数据
        ArrayList<LanguageListItem> data = LanguageUtils.getLanguageList();
        // The SRC direction marks the source language. Any other direction marks the target
        // language.
        String currentLang = direction == StreamDirection.SRC ? inLanguage : outLanguage;
        // Every item's flag is reset, so only items whose code equals currentLang end up selected.
        // Example: with OUT and outLanguage "en", only the "en" item is marked. If no code
        // matches, nothing is selected.
        for (LanguageListItem item : data) {
            item.setIsSelect(item.getLang().equals(currentLang));
        }
        adapter.setList(data);

        // 点击事件
        adapter.payload = new LanguagePickCallback(this, popupWindow, direction, 5);

        // 显示
        int[] location = new int[2];
        // The popup is placed just below the anchor's left edge. Example: an anchor at window
        // position (40, 200) with height 48 puts the popup at (40, 248).
        anchor.getLocationInWindow(location);

        bubbleLayout.c(ArrowDirection.TOP);
        // Passes 65 dp for OUT and 12 dp for every other direction, each converted to pixels
        // first.
        bubbleLayout.d(ViewFinder.dpToPx(this, direction == StreamDirection.OUT ? 65.0F : 12.0F));
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }

    public final void showRecordDialog() {
        // The single dialog instance is reused. A call made while it is already added does
        // nothing.
        if (recordDialog.isAdded()) {
            return;
        }

        recordDialog.title = getString(R.string.tip);
        recordDialog.content = getString(R.string.record_tip);
        // A new callback is set on every call, replacing the one from the previous call. Unlike
        // the tip dialogs on the phone and email screens, showCancel is never set here, so it
        // keeps whatever value the fragment already holds.
        recordDialog.listener = new ConvTranslationCallback(this);

        recordDialog.i(k(), tag);
    }

    public final void startAsr() {
        Logger.info(tag, "startASR");

        // Recording is prepared before the engine starts. The engine receives the role name, the
        // input recognition language, true and the output recognition language, in that order.
        AudioSourceHolder.instance.prepareRecord();

        viewModel.engine.start(role.name(), asrLanguageIn, true, asrLanguageOut);
    }

    public final void updatePlayTypeIcon() {
        // When the preference is missing, the default is modeSecond, so a first launch takes the
        // Bluetooth branch.
        int playType = TaggedTask.getInstance().getIntPref("ct_play_type", RecordConfig.modeSecond);
        // Any stored value other than modeSecond falls to the speaker branch. The icon and the
        // audio route always change together.
        if (playType == RecordConfig.modeSecond) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceHolder.instance.routeToBluetooth();
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceHolder.instance.routeToSpeaker();
        }
    }
}
