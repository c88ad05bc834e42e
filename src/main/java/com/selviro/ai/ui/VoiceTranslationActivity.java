/*
 * Runs push-to-talk voice translation between a source and a target language. initData restores
 * the language pair from preferences (defaults cn and en), sets the playback icon and audio route,
 * and links the view model's transList and pendingList to its store once. It observes both lists
 * and loads the cache, and onStop saves it back. The shared audio singletons follow the lifecycle:
 * resume on onResume, and on onDestroy the TTS listener is cleared and output switches to
 * Bluetooth. The language popup marks the current choice and hands the pick to
 * LanguagePickCallback. initListeners writes adapter.payload, so initWebView must run before it.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.adapter.ChatCallbackHolder;

import app.audio.LanguageUtils;
import app.audio.RecordConfig;
import app.audio.StreamDirection;
import app.dispatch.ActionTask;
import app.dialog.TipDialogFragment;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import app.ui.listener.DeferredAction;
import app.ui.listener.VoiceTranslationCallback;
import app.ui.listener.VoiceTranslationClickListener;
import app.ui.listener.VoiceTranslationObserver;
import app.viewmodel2.VoiceTransListener;
import app.viewmodel2.VoiceTransViewModel2;

import com.bumptech.glide.manager.s_2;
import com.daasuu.bl.BubbleLayout;
import com.google.android.material.textfield.h_2;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import egl.LanguagePickCallback;

import prefs.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import q2.a_2;

import util.WindowUtils;

import views.ViewFinder;

import databinding.VoiceTranslationBinding;

import androidx.lifecycle.viewmodel.r0_2;

import core.AppContext;

/**
 * 语音翻译页面
 */
public class VoiceTranslationActivity extends BaseActivity<VoiceTranslationBinding> {

    public VoiceTransViewModel2 viewModel;

    public ChatCallbackHolder adapter;

    public final TipDialogFragment permissionDialog = new TipDialogFragment();

    /**
     * Placeholder until initData reads vt_lang_in; the default here matches that preference's
     * default.
     */
    public String sourceLang = "cn";

    /**
     * Placeholder until initData reads vt_lang_out, whose preference default is also en.
     */
    public String targetLang = "en";

    public Role role = Role.A;

    /**
     * Cleared by resetTalkUi together with stopping the recording and the store.
     */
    public boolean isTalking;

    /**
     * Registered with the back-press dispatcher in initListeners.
     */
    public final l0_2 backCallback = new l0_2(this, 6, true);

    public int talkState;

    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
    }

    @Override
    public final a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_voice_translation, null, false);
        // id tracks the lookup in progress so the exception names the first missing view.
        int id = R.id.cl_title_bar;
        if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.fl_content;
            // fl_content, iv_talk, tv_talk_tip, tv_title and the title bar are only checked for
            // presence and are not kept in the binding.
            if ((FrameLayout) ViewFinder.findChildViewById(view, R.id.fl_content) != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_change;
                    ImageView ivChange = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_change);
                    if (ivChange != null) {
                        id = R.id.iv_clear;
                        ImageView ivClear = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_clear);
                        if (ivClear != null) {
                            id = R.id.iv_play_type;
                            ImageView ivPlayType = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_play_type);
                            if (ivPlayType != null) {
                                id = R.id.iv_talk;
                                if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_talk) != null) {
                                    id = R.id.iv_voice_level;
                                    ImageView ivVoiceLevel = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_voice_level);
                                    if (ivVoiceLevel != null) {
                                        id = R.id.ll_language_in;
                                        LinearLayout llLanguageIn = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_language_in);
                                        if (llLanguageIn != null) {
                                            id = R.id.ll_language_out;
                                            LinearLayout llLanguageOut = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ll_language_out);
                                            if (llLanguageOut != null) {
                                                id = R.id.ll_language_select;
                                                LinearLayout llLanguageSelect = (LinearLayout) ViewFinder.findChildViewById(view,
                                                        R.id.ll_language_select);
                                                if (llLanguageSelect != null) {
                                                    id = R.id.ll_no_record;
                                                    LinearLayout llNoRecord = (LinearLayout) ViewFinder.findChildViewById(view,
                                                            R.id.ll_no_record);
                                                    if (llNoRecord != null) {
                                                        id = R.id.ll_talk;
                                                        LinearLayout llTalk = (LinearLayout) ViewFinder.findChildViewById(view,
                                                                R.id.ll_talk);
                                                        if (llTalk != null) {
                                                            id = R.id.pb_loading;
                                                            ProgressBar pbLoading = (ProgressBar) ViewFinder.findChildViewById(view,
                                                                    R.id.pb_loading);
                                                            if (pbLoading != null) {
                                                                id = R.id.rv_conv;
                                                                RecyclerView rvConv = (RecyclerView) ViewFinder.findChildViewById(view,
                                                                        R.id.rv_conv);
                                                                if (rvConv != null) {
                                                                    id = R.id.tv_language_in;
                                                                    TextView tvLanguageIn = (TextView) ViewFinder.findChildViewById(view,
                                                                            R.id.tv_language_in);
                                                                    if (tvLanguageIn != null) {
                                                                        id = R.id.tv_language_out;
                                                                        TextView tvLanguageOut = (TextView) ViewFinder.findChildViewById(view,
                                                                                R.id.tv_language_out);
                                                                        if (tvLanguageOut != null) {
                                                                            id = R.id.tv_talk_tip;
                                                                            if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_talk_tip)
                                                                                    != null) {
                                                                                id = R.id.tv_title;
                                                                                if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_title)
                                                                                        != null) {
                                                                                    return new VoiceTranslationBinding((ConstraintLayout) view, ivBack,
                                                                                            ivChange, ivClear, ivPlayType, ivVoiceLevel, llLanguageIn,
                                                                                            llLanguageOut, llLanguageSelect, llNoRecord, llTalk, pbLoading,
                                                                                            rvConv, tvLanguageIn, tvLanguageOut);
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Drops whatever listener the shared TTS manager holds, so it does not keep calling into
        // this destroyed screen.
        TtsManagerHolder.ttsManager.setListener(null);

        // Output returns to Bluetooth on destroy, whatever play type updatePlayIcon last selected.
        AudioSourceHolder.instance.useBluetooth();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Called after super.onResume on every resume, not only the first.
        AudioSourceHolder.instance.resume();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Pairs with loadCache in initData, so the conversation saved on each stop is what the
        // next initData restores.
        viewModel.saveCache();
    }

    @Override
    public final void initData() {
        s_2 me = AppContext.eventTracker;
        // The analytics event is sent only when the tracker's b flag is true; its d member is
        // passed as the Context, with a fixed count of 1.
        if (me.b) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("count", 1);
            MobclickAgent.onEventObject((Context) me.d, "voice_translation_enter", event);
        }

        // Both codes come from preferences, falling back to cn and en when a key is absent.
        sourceLang = SPUtils.getInstance().getStringPref("vt_lang_in", "cn");

        targetLang = SPUtils.getInstance().getStringPref("vt_lang_out", "en");

        binding.tvLanguageIn.setText(LanguageUtils.getName(this, sourceLang));

        binding.tvLanguageOut.setText(LanguageUtils.getName(this, targetLang));

        // Needs only the binding and preferences, so it can run before the view model exists.
        updatePlayIcon();

        // 获取viewModel实例
        viewModel = new r0_2(this).g(VoiceTransViewModel2.class);

        // Creating the LiveData and registering the store listener happen together, once. A view
        // model whose transList already exists keeps its earlier listener and gets no new one.
        if (viewModel.transList == null) {
            viewModel.transList = new AnyThreadLiveData();

            // 通知订阅
            VoiceTransListener transListener = new VoiceTransListener(viewModel, 0);
            viewModel.store.setTransListener(transListener);
        }
        // Observer kind 0 handles transList and kind 1 handles pendingList; both are bound to this
        // activity's lifecycle.
        viewModel.transList.observe(this, new VoiceTranslationObserver(this, 0));

        // Same create-once rule as transList, this time for the pending list and the store's
        // pending listener.
        if (viewModel.pendingList == null) {
            viewModel.pendingList = new AnyThreadLiveData();

            // 通知订阅
            VoiceTransListener pendingListener = new VoiceTransListener(viewModel, 1);
            viewModel.store.setPendingListener(pendingListener);
        }
        viewModel.pendingList.observe(this, new VoiceTranslationObserver(this, 1));

        // Runs after both lists exist and are observed.
        viewModel.loadCache();

        // With the cache in, the screen is ready: the loading view goes (ActionTask kind 8).
        runOnUiThread(new ActionTask(this, 8, null));
    }

    @Override
    public final void initListeners() {
        // Passing this as the lifecycle owner ties the callback to the activity, so the dispatcher
        // removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        binding.ivBack.setOnClickListener(new VoiceTranslationClickListener(this, 0));

        // 长按说话
        binding.llTalk.setOnTouchListener(new h_2(1, this));

        // 切换双方的语言
        binding.ivChange.setOnClickListener(new VoiceTranslationClickListener(this, 1));

        // 选中入语言
        binding.llLanguageIn.setOnClickListener(new VoiceTranslationClickListener(this, 2));

        // 选中出语言
        binding.llLanguageOut.setOnClickListener(new VoiceTranslationClickListener(this, 3));

        binding.ivClear.setOnClickListener(new VoiceTranslationClickListener(this, 4));

        // 单条翻译的回调
        adapter.payload = new VoiceTranslationCallback(this);

        // 切换播放方式
        binding.ivPlayType.setOnClickListener(new DeferredAction(3, this));
    }

    @Override
    public final void initWebView() {
        WindowUtils.initStatusBar(getWindow());

        WindowUtils.setLightStatusBar(getWindow(), true);

        // Adapter kind 9 drives the conversation list; the language popup uses a separate kind 5
        // adapter.
        adapter = new ChatCallbackHolder(9);

        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvConv.setAdapter(adapter);

        // With no item animator, list updates apply in place without the default add, remove or
        // change animations.
        binding.rvConv.setItemAnimator(null);
    }

    /**
     * Opens a language list anchored below v; lor picks which side is edited and which offset is
     * passed to the bubble layout.
     */
    public final void showLanguagePopup(View v, StreamDirection lor) {
        // 打开弹窗
        BubbleLayout bl = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = WindowUtils.createPopupWindow(this, bl);

        RecyclerView rv = (RecyclerView) bl.findViewById(R.id.rv_content);
        LinearLayoutManager lm = new LinearLayoutManager(this, 1, false);
        // A new local adapter for this popup only; it shadows the activity's adapter field.
        ChatCallbackHolder adapter = new ChatCallbackHolder(5);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);

        // 查询所有语言返回
        ArrayList langList = LanguageUtils.getLanguages();
        // SRC edits sourceLang and every other direction edits targetLang, so OUT compares against
        // targetLang.
        String lang = lor == StreamDirection.SRC ? sourceLang : targetLang;
        // Each item's flag is set explicitly, true or false, so only items whose code equals lang
        // end up selected; if none match, nothing is selected.
        for (LanguageListItem item : (ArrayList<LanguageListItem>) langList) {
            if (item.getLang().equals(lang)) {
                item.setIsSelect(true);
            } else {
                item.setIsSelect(false);
            }
        }

        adapter.setData(langList);

        // The pick callback receives the popup and the direction, plus a trailing 9.
        adapter.payload = new LanguagePickCallback(this, popupWindow, lor, 9);

        // getLocationInWindow fills x then y of v's top-left corner in window coordinates.
        int[] viewPos = new int[2];
        v.getLocationInWindow(viewPos);
        bl.c(com.daasuu.bl.ArrowDirection.TOP);
        // OUT passes 65 dp converted to pixels and every other direction passes 12 dp.
        bl.d(ViewFinder.dp2px(this, lor == StreamDirection.OUT ? 65.0F : 12.0F));

        // The popup's top-left is placed just under v: a view at (40, 200) that is 48 px tall
        // gives the point (40, 248).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, viewPos[0], v.getHeight() + viewPos[1]);
    }

    // 重置对话UI，停止说话，更新状态
    public final void resetTalkUi() {
        // Returns the talk controls to full opacity and re-enables the language, swap, clear and
        // back controls.
        binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
        binding.llLanguageSelect.setAlpha(1f);
        binding.llLanguageIn.setEnabled(true);
        binding.llLanguageOut.setEnabled(true);
        binding.ivChange.setEnabled(true);
        binding.llTalk.setAlpha(1f);
        binding.ivClear.setAlpha(1f);
        binding.ivClear.setEnabled(true);
        binding.ivBack.setAlpha(1f);
        binding.ivBack.setEnabled(true);

        isTalking = false;
        // Recording stops before the store is stopped, and isTalking is already false when both
        // calls run.
        AudioSourceHolder.instance.stopRecording();
        viewModel.store.stop();
    }

    public final void updatePlayIcon() {
        // A missing preference counts as modeSecond. modeSecond selects the Bluetooth icon and
        // route, and any other stored value selects the speaker.
        int playType = SPUtils.getInstance().getIntPref("vt_play_type", RecordConfig.modeSecond);
        if (playType == RecordConfig.modeSecond) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceHolder.instance.useBluetooth();
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceHolder.instance.useSpeaker();
        }
    }
}
