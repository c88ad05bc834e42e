/*
 * Runs the simultaneous interpretation screen: it verifies and binds the activity_simul_interp
 * views, restores the source and target language codes from stored preferences, and shows results
 * in a RecyclerView whose data comes from a SimulInterpCacheViewModel. initData sets the labels
 * and view model state and attaches an observer to the list data before calling restoreCache, and
 * onStop calls persistCache to write that cache again. Clicks go to SimulInterpClickListener and
 * SimulInterpAction by numeric code, while showLanguagePopup and showRecordTip are public methods
 * that open the language picker and a tip dialog that is never shown twice at once.
 */
package com.selviro.ai.ui;

import app.ui.listener.PeriodicTask;
import app.ui.listener.SimulInterpAction;
import app.ui.listener.SimulInterpClickListener;
import databinding.SimulInterpBinding;
import callback.ActionDispatcher;
import app.callback2.CallbackDispatcher;
import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import core.AppContext;
import app.detector.TaggedTask;
import app.dialog.TipDialogFragment;
import egl.LanguagePickCallback;
import app.speech.AudioSourceHolder;
import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;
import com.daasuu.bl.ArrowDirection;
import views.ViewFinder;
import util.WindowUtils;
import app.viewmodel2.SimulInterpCacheViewModel;
import ai.adapter.ChatCallbackHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.manager.s_2;
import com.daasuu.bl.BubbleLayout;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import java.util.ArrayList;
import java.util.HashMap;

import q2.a_2;

import androidx.lifecycle.viewmodel.r0_2;

public class SimulInterpActivity extends BaseActivity<SimulInterpBinding> {

    /**
     * Language codes for the source and target side; these defaults equal the preference fallbacks
     * in initData, and showLanguagePopup reads them to mark the current choice.
     */
    public String sourceLang = "cn";
    public String targetLang = "en";
    /**
     * Copied from offlineMode in initData; it selects the speaker icon and is copied into
     * viewModel.finished.
     */
    public boolean speakerEnabled;
    public ChatCallbackHolder resultAdapter;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One dialog is reused for every showRecordTip call, which relies on its isAdded check to
     * avoid a second show while it is attached.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    public SimulInterpCacheViewModel viewModel;
    public final PeriodicTask clickListener = new PeriodicTask(1, this);
    /**
     * Registered in initListeners with this activity as lifecycle owner, so it takes part in back
     * handling only while the activity is at least started.
     */
    public final l0_2 permissionRequester = new l0_2(this, 5, true);
    public long recordStartTime;


    public static final int DEFAULT_INDEX = 0;

    @Override
    public final a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp, null, false);
        int id;
        // Leaves the block with the id of the first required view that is missing
        bind:
        {
            // As in the other screens, id is set before each lookup so a break leaves it naming
            // the missing view; cl_title_bar, ll_record_msg and tv_title are only checked, not
            // bound.
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.iv_auto_play;
            ImageView ivAutoPlay = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivAutoPlay == null) break bind;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) break bind;
            id = R.id.iv_change;
            ImageView ivChange = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivChange == null) break bind;
            id = R.id.iv_list;
            // iv_list is cast to TextView, so the view under that id must be a TextView or a
            // subclass; otherwise the cast throws ClassCastException before the null check is
            // reached.
            TextView ivList = (TextView) ViewFinder.findChildViewById(view, id);
            if (ivList == null) break bind;
            id = R.id.iv_record_start;
            ImageView ivRecordStart = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivRecordStart == null) break bind;
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivSave == null) break bind;
            id = R.id.lav_record_end;
            LottieAnimationView lavRecordEnd = (LottieAnimationView) ViewFinder.findChildViewById(view, id);
            if (lavRecordEnd == null) break bind;
            id = R.id.ll_language_in;
            LinearLayout llLanguageIn = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageIn == null) break bind;
            id = R.id.ll_language_out;
            LinearLayout llLanguageOut = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageOut == null) break bind;
            id = R.id.ll_language_select;
            LinearLayout llLanguageSelect = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageSelect == null) break bind;
            id = R.id.ll_record_msg;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (rvContent == null) break bind;
            id = R.id.tv_language_in;
            TextView tvLanguageIn = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvLanguageIn == null) break bind;
            id = R.id.tv_language_out;
            TextView tvLanguageOut = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvLanguageOut == null) break bind;
            id = R.id.tv_record_msg;
            TextView tvRecordMsg = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRecordMsg == null) break bind;
            id = R.id.tv_record_time;
            TextView tvRecordTime = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRecordTime == null) break bind;
            id = R.id.tv_tip;
            TextView tvTip = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTip == null) break bind;
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            return new SimulInterpBinding((ConstraintLayout) view, ivAutoPlay, ivBack, ivChange, ivList,
                    ivRecordStart, ivSave, lavRecordEnd, llLanguageIn, llLanguageOut, llLanguageSelect,
                    rvContent, tvLanguageIn, tvLanguageOut, tvRecordMsg, tvRecordTime, tvTip);
        }
        // Reached only after a break; the exception text carries the full resource name of the
        // first missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The simultaneous_translation_enter event with count 1 is sent through MobclickAgent only
        // when analyticsState.b is true, with analyticsState.d cast to Context as the context.
        s_2 analyticsState = AppContext.eventTracker;
        if (analyticsState.b) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) analyticsState.d, "simultaneous_translation_enter", map);
        }
        // Stored codes under si_lang_in and si_lang_out replace the field values, falling back to
        // cn and en, and are converted to display names for the two labels.
        sourceLang = TaggedTask.getInstance().getStringPref("si_lang_in", "cn");
        targetLang = TaggedTask.getInstance().getStringPref("si_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, sourceLang));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, targetLang));
        // Auto-play starts from offlineMode: true shows the selected speaker icon and false the
        // mute icon.
        speakerEnabled = SettingsHolder.settings.offlineMode;
        binding.ivAutoPlay.setImageResource(speakerEnabled ?
                R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
        // finished is set first, then the list observer is attached, then restoreCache runs; keep
        // this order when adding state that the observer depends on.
        viewModel = new r0_2(this).g(SimulInterpCacheViewModel.class);
        viewModel.finished = speakerEnabled;
        viewModel.getListData().observe(this, new CallbackDispatcher(10, this));
        viewModel.restoreCache();
    }

    @Override
    public final void initListeners() {
        // Adding the callback with this as lifecycle owner also removes it automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, permissionRequester);
        binding.ivBack.setOnClickListener(new SimulInterpClickListener(this, 0));
        binding.ivChange.setOnClickListener(new SimulInterpClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new SimulInterpClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new SimulInterpClickListener(this, 3));
        binding.ivList.setOnClickListener(new SimulInterpClickListener(this, 4));
        // One SimulInterpAction instance with code 0 serves both the record start image and the
        // record end animation, so both clicks go through the same object; save and auto-play use
        // codes 1 and 2.
        SimulInterpAction simulInterpAction = new SimulInterpAction(this, 0);
        binding.ivRecordStart.setOnClickListener(simulInterpAction);
        binding.lavRecordEnd.setOnClickListener(simulInterpAction);
        binding.ivSave.setOnClickListener(new SimulInterpAction(this, 1));
        binding.ivAutoPlay.setOnClickListener(new SimulInterpAction(this, 2));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setTransparentStatusBar(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);
        // FLAG_KEEP_SCREEN_ON keeps the display on while this window is visible, so the screen
        // does not sleep during a session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resultAdapter = new ChatCallbackHolder(8);
        // Orientation 1 is LinearLayoutManager.VERTICAL and reverse layout is off, so results run
        // top to bottom.
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.rvContent.setAdapter(resultAdapter);
        // A null item animator turns off RecyclerView's add, remove, move and change animations
        // for this list.
        binding.rvContent.setItemAnimator(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first start, so
        // AudioSourceHolder.instance is resumed each time.
        AudioSourceHolder.instance.resume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs after super.onStop and writes the cache that initData reads back through
        // restoreCache.
        viewModel.persistCache();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the callback on the shared ttsManager so that holder no longer refers to this
        // destroyed activity.
        TtsManagerHolder.ttsManager.setCallback(null);
    }


    /**
     * Builds a fresh popup on each call; the language for SRC is sourceLang and for any other
     * direction targetLang, and a LanguagePickCallback holding the popup and the direction is set
     * as the adapter's payload.
     */
    public final void showLanguagePopup(View anchor, StreamDirection streamDirection) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = WindowUtils.createPopupWindow(this, bubbleLayout);
        RecyclerView rvContent = bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        ChatCallbackHolder chatCallbackHolder = new ChatCallbackHolder(5);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(chatCallbackHolder);
        ArrayList<LanguageListItem> languageList = LanguageUtils.getLanguageList();
        String temp = streamDirection == StreamDirection.SRC ? sourceLang : targetLang;
        // Every item is set to true or false, so exactly the items whose code equals temp end up
        // selected, whatever state the list came with.
        for (LanguageListItem item : languageList) {
            if (item.getLang().equals(temp)) {
                item.setIsSelect(true);
            }else {
                item.setIsSelect(false);
            }
        }
        chatCallbackHolder.setItems(languageList);
        chatCallbackHolder.payload = new LanguagePickCallback(this, popupWindow, streamDirection, 8);
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        bubbleLayout.c(ArrowDirection.TOP);
        // A dp value of 65 for OUT and 12 otherwise is converted with ViewFinder.dpToPx and passed
        // to the bubble after its arrow direction is set to TOP.
        bubbleLayout.d(ViewFinder.dpToPx(this, streamDirection == StreamDirection.OUT ? 65.0F : 12.0F));
        // Shown at window coordinates just below the anchor: an anchor at (40, 300) with height 48
        // places the popup's top-left corner at (40, 348).
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, outLocation[0], outLocation[1] + anchor.getHeight());
    }

    public final void showRecordTip() {
        // Returning early while the dialog is attached keeps the same fragment from being shown a
        // second time.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.message = getString(R.string.record_tip);
        tipDialog.listener = new ActionDispatcher(27, this);
        // Title, message and listener are set again on every call before show, under the
        // activity's tag.
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
