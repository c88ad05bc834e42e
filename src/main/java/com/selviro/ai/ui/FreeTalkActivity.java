/*
 * Runs the free-talk conversation screen: a chat list backed by a FreeTalkViewModel, two language
 * pickers and a talk button. initData loads the saved language pair, creates the view model and
 * observes its items, level and playing data. initWebView builds the chat adapter that
 * initListeners then gives a payload, so initWebView has to run before initListeners. Audio
 * capture starts in onResume and stops in onStop, which also calls into the engine and saves the
 * view model's cache, and onDestroy clears the shared TTS listener. showLanguagePopup opens a
 * language list under a tapped view, and showRecordTip shows a recording tip dialog.
 */
package com.selviro.ai.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.callback.Logger;
import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import app.detector.TaggedTask;
import app.dialog.LoadingDialogFragment;
import app.dialog.TipDialogFragment;
import app.ai.model.FreeTalkModel;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import listener.ActivityRunnable;
import app.ui.listener.DeferredAction;
import app.ui.listener.FreeTalkCallbacks;
import app.ui.listener.FreeTalkClickListener;
import app.ui.listener.FreeTalkObserver;
import app.viewmodel2.FreeTalkListener;
import app.viewmodel2.FreeTalkViewModel;

import ai.adapter.ChatCallbackHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daasuu.bl.BubbleLayout;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import egl.LanguagePickCallback;

import java.util.ArrayList;
import java.util.HashMap;

import q2.a_2;
import views.ViewFinder;
import util.WindowUtils;
import databinding.ActivityFreeTalkBinding;
import core.AppContext;
import androidx.lifecycle.viewmodel.r0_2;

public class FreeTalkActivity extends BaseActivity<ActivityFreeTalkBinding> {
    public static final int DEFAULT_FLAG = 0;

    public final ActivityRunnable resultListener = new ActivityRunnable(this, 0);
    public FreeTalkViewModel viewModel;
    public ChatCallbackHolder adapter;
    /**
     * Starting pair until initData reads the stored one.
     */
    public String srcLang = "cn";
    public String dstLang = "en";
    public long lastClickTime = 0L;

    public final LoadingDialogFragment asrHelper = new LoadingDialogFragment();
    /**
     * One dialog instance for the activity; showRecordTip refreshes its text and listener each
     * time it is shown.
     */
    public final TipDialogFragment recordTipDialog = new TipDialogFragment();
    public int pendingIndex;
    /** Last list position the chat was scrolled to (FreeTalkRunnable 2 scrolls only on a change). */
    public int lastScrollPosition = -1;

    /**
     * Registered in initListeners with the activity as lifecycle owner, so the dispatcher drops it
     * once the activity is destroyed.
     */
    public final l0_2 backCallback = new l0_2(this, 3, true);

    @Override
    public final a_2 createBinding() {
        // Inflated detached; the binding receives the root itself.
        View view = getLayoutInflater().inflate(R.layout.activity_free_talk, null, false);
        // Holds the id being looked up so the exception names the missing view.
        int missingId;
        lookup:
        {
            missingId = R.id.cl_title_bar;
            // cl_title_bar, ll_talk and tv_title are required but only checked; the other twelve
            // children go into the binding.
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.cl_title_bar) == null) break lookup;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildView(view, R.id.iv_back);
            if (ivBack == null) break lookup;
            missingId = R.id.iv_change;
            ImageView ivChange = (ImageView) ViewFinder.findChildView(view, R.id.iv_change);
            if (ivChange == null) break lookup;
            missingId = R.id.iv_clear;
            ImageView ivClear = (ImageView) ViewFinder.findChildView(view, R.id.iv_clear);
            if (ivClear == null) break lookup;
            missingId = R.id.iv_free_talk;
            ImageView ivFreeTalk = (ImageView) ViewFinder.findChildView(view, R.id.iv_free_talk);
            if (ivFreeTalk == null) break lookup;
            missingId = R.id.iv_voice_level;
            ImageView ivVoiceLevel = (ImageView) ViewFinder.findChildView(view, R.id.iv_voice_level);
            if (ivVoiceLevel == null) break lookup;
            missingId = R.id.lav_free_talk;
            LottieAnimationView lavFreeTalk = (LottieAnimationView) ViewFinder.findChildView(view, R.id.lav_free_talk);
            if (lavFreeTalk == null) break lookup;
            missingId = R.id.ll_language_in;
            LinearLayout llLanguageIn = (LinearLayout) ViewFinder.findChildView(view, R.id.ll_language_in);
            if (llLanguageIn == null) break lookup;
            missingId = R.id.ll_language_out;
            LinearLayout llLanguageOut = (LinearLayout) ViewFinder.findChildView(view, R.id.ll_language_out);
            if (llLanguageOut == null) break lookup;
            missingId = R.id.ll_language_select;
            LinearLayout llLanguageSelect = (LinearLayout) ViewFinder.findChildView(view, R.id.ll_language_select);
            if (llLanguageSelect == null) break lookup;
            missingId = R.id.ll_talk;
            if ((LinearLayout) ViewFinder.findChildView(view, R.id.ll_talk) == null) break lookup;
            missingId = R.id.rv_conv;
            RecyclerView rvConv = (RecyclerView) ViewFinder.findChildView(view, R.id.rv_conv);
            if (rvConv == null) break lookup;
            missingId = R.id.tv_language_in;
            TextView tvLanguageIn = (TextView) ViewFinder.findChildView(view, R.id.tv_language_in);
            if (tvLanguageIn == null) break lookup;
            missingId = R.id.tv_language_out;
            TextView tvLanguageOut = (TextView) ViewFinder.findChildView(view, R.id.tv_language_out);
            if (tvLanguageOut == null) break lookup;
            missingId = R.id.tv_title;
            if ((TextView) ViewFinder.findChildView(view, R.id.tv_title) == null) break lookup;
            return new ActivityFreeTalkBinding((ConstraintLayout) view, ivBack, ivChange, ivClear, ivFreeTalk,
                    ivVoiceLevel, lavFreeTalk, llLanguageIn, llLanguageOut, llLanguageSelect, rvConv,
                    tvLanguageIn, tvLanguageOut);
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // ttsManager is reached through a static field and so outlives the activity; its listener
        // is cleared once this activity is destroyed.
        TtsManagerHolder.ttsManager.setListener(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Capture restarts each time the screen returns to the foreground and is paired with the
        // stop in onStop.
        AudioSourceHolder.instance.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.log(tag, "stopASR");
        // Audio is stopped first, then the engine gets handleAsrError and the view model saves its
        // cache. viewModel is dereferenced here, so onStop relies on initData having assigned it.
        AudioSourceHolder.instance.stop();
        viewModel.engine.handleAsrError();
        viewModel.saveCache();
    }

    @Override
    public final void initData() {
        com.bumptech.glide.manager.s_2 analyticsHelper = AppContext.eventTracker;
        // The event is sent only when the tracker's b flag is true; its d field is cast to Context
        // and must hold one.
        if (analyticsHelper.b) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("count", 1);
            MobclickAgent.onEventObject((Context) analyticsHelper.d, "free_chat_enter", data);
        }
        // Keys ft_lang_in and ft_lang_out hold the chosen pair; when either key is absent its side
        // falls back to cn or en, the same as the field defaults.
        srcLang = TaggedTask.getInstance().getStringPref("ft_lang_in", "cn");
        dstLang = TaggedTask.getInstance().getStringPref("ft_lang_out", "en");
        // binding is used here, so createBinding must have run before initData.
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, srcLang));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, dstLang));

        viewModel = new r0_2(this).g(FreeTalkViewModel.class);
        // Observers are tagged 0, 1 and 2 and registered with the activity as owner.
        viewModel.getItems().observe(this, new FreeTalkObserver(this, 0));
        viewModel.getLevel().observe(this, new FreeTalkObserver(this, 1));

        // The null check makes this setup run only while playing is still unset on this view
        // model; later passes keep the existing data and listener and just observe again.
        if (viewModel.playing == null) {
            viewModel.playing = new AnyThreadLiveData();
            FreeTalkListener listener = new FreeTalkListener(viewModel, 1);
            FreeTalkModel engine = viewModel.engine;
            // Both branches assign the same listener, so engine.type does not change the outcome.
            switch (engine.type) {
                case 0:
                    engine.stateListener = listener;
                    break;
                default:
                    engine.stateListener = listener;
                    break;
            }
        }
        viewModel.playing.observe(this, new FreeTalkObserver(this, 2));
        // loadCache runs last, after all three observers are attached.
        viewModel.loadCache();
    }

    @Override
    public final void initListeners() {
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // The back, swap, two language and clear clicks share one listener class, told apart by
        // the index 0 to 4; the talk button alone uses DeferredAction.
        binding.ivBack.setOnClickListener(new FreeTalkClickListener(this, 0));
        binding.ivFreeTalk.setOnClickListener(new DeferredAction(1, this));
        binding.ivChange.setOnClickListener(new FreeTalkClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new FreeTalkClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new FreeTalkClickListener(this, 3));
        binding.ivClear.setOnClickListener(new FreeTalkClickListener(this, 4));

        // adapter is created in initWebView; if this line ran first, adapter would be null and it
        // would throw NullPointerException.
        adapter.payload = new FreeTalkCallbacks(this);
    }

    @Override
    public final void initWebView() {
        WindowUtils.setImmersive(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);

        adapter = new ChatCallbackHolder(3);
        // Orientation 1 is vertical, and reverseLayout false puts the first item at the top.
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvConv.setAdapter(adapter);
        // A null item animator turns off RecyclerView's add, remove and change animations for this
        // list.
        binding.rvConv.setItemAnimator(null);
    }

    public final void showLanguagePopup(View anchor, StreamDirection dir) {
        // Inflated without a parent; the popup window created next hosts it.
        BubbleLayout contentView = (BubbleLayout) LayoutInflater.from(this)
                .inflate(R.layout.popup_select, null);
        PopupWindow popup = WindowUtils.createPopupWindow(this, contentView);
        RecyclerView rv = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager lm = new LinearLayoutManager(this, 1, false);
        ChatCallbackHolder langAdapter = new ChatCallbackHolder(5);
        rv.setLayoutManager(lm);
        rv.setAdapter(langAdapter);
        ArrayList<LanguageListItem> list = LanguageUtils.getLanguages();
        // SRC matches against srcLang and any other direction against dstLang. Each item is then
        // marked selected exactly when its code equals that value, so with unique codes one row
        // ends up selected.
        String selected = dir == StreamDirection.SRC ? srcLang : dstLang;
        for (LanguageListItem item : list) item.setIsSelect(item.getLang().equals(selected));
        langAdapter.setItems(list);
        LanguagePickCallback payload = new LanguagePickCallback(this, popup, dir, 6);
        langAdapter.payload = payload;
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        contentView.c(com.daasuu.bl.ArrowDirection.TOP);
        // The arrow offset is 65 for OUT and 12 for every other direction, passed through
        // ViewFinder.dpToPx before use.
        float offset = dir == StreamDirection.OUT ? 65f : 12f;
        contentView.d(ViewFinder.dpToPx(this, offset));
        // Gravity 0 places the popup by window coordinates, with its left edge at the anchor's x
        // and its top at the anchor's bottom. For example, an anchor at (40, 200) that is 48 tall
        // puts the popup at (40, 248).
        popup.showAtLocation(anchor, 0, loc[0], loc[1] + anchor.getHeight());
    }

    public final void showRecordTip() {
        // isAdded keeps a second call from showing the dialog again while it is attached.
        if (!recordTipDialog.isAdded()) {
            recordTipDialog.title = getString(R.string.tip);
            recordTipDialog.message = getString(R.string.record_tip);
            // A new callbacks object replaces the listener on every show; showCancel is not set
            // here, so it keeps whatever value the dialog already had.
            recordTipDialog.confirmListener = new FreeTalkCallbacks(this);
            recordTipDialog.showDialog(k(), tag);
        }
    }
}
