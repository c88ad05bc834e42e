/*
 * Runs the text translation screen by building a MachineTranslationBinding, restoring the source
 * and target language codes from stored preferences, and showing their display names. Translation
 * results go from the VoiceTransViewModel's engine through a CallbackDispatcher into the model's
 * level LiveData, which this activity observes with a second dispatcher. Clicks are handed to
 * MachineTranslationClickListener or MachineTranslationAction, each picked by an integer code, and
 * languages are chosen in a bubble popup that lists LanguageUtils' languages with the current one
 * marked. The stored play type decides both the play-type icon and whether audio goes to Bluetooth
 * or to the speaker. onResume and onDestroy keep the shared audio source and the TTS listener in
 * step with the screen.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.l2_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.s_2;
import com.daasuu.bl.BubbleLayout;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import app.ui.listener.MachineTranslationAction;
import app.ui.listener.MachineTranslationClickListener;

import app.viewmodel2.VoiceTransViewModel;

import androidx.lifecycle.ViewModelProvider;

import app.audio.LanguageUtils;
import app.audio.RecordConfig;
import app.audio.StreamDirection;

import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;

import app.detector.TaggedTask;

import app.ai.model.TranslateModel;

import app.callback2.CallbackDispatcher;

import ai.adapter.ChatCallbackHolder;

import egl.LanguagePickCallback;

import com.daasuu.bl.ArrowDirection;

import androidx.viewbinding.ViewBinding;

import util.WindowUtils;

import views.ViewFinder;

import databinding.MachineTranslationBinding;

import core.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AI翻译页面
 */
public class MachineTranslationActivity extends BaseActivity<MachineTranslationBinding> {

    public static final int DEFAULT_MODE = 0;

    // ========== 翻译相关 ==========
    // 输入和输出的语言
    public String inputLanguage  = "cn";
    /**
     * These defaults hold only until initData replaces both with stored preferences, which in turn
     * fall back to the same cn and en.
     */
    public String outputLanguage = "en";

    // ========== ViewModels ==========
    public VoiceTransViewModel viewModel;

    // ========== 核心方法 ==========

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent; the root is later cast to ConstraintLayout when the binding is
        // built, so the layout's root must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_machine_translation, null, false);
        // Tracks the id currently being looked up, so that a failed lookup can be reported by its
        // resource name.
        int id;
        // 依次查找必需的子 View，缺少任意一个则抛出异常
        missing:
        {
            // Each lookup runs in order, and the first missing view breaks out to the throw below,
            // skipping all the remaining lookups.
            id = R.id.cl_title_bar;
            ConstraintLayout clTitleBar = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (clTitleBar == null) {
                break missing;
            }
            id = R.id.et_input_text;
            EditText etInputText = (EditText) ViewFinder.findChildViewById(view, id);
            if (etInputText == null) {
                break missing;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missing;
            }
            id = R.id.iv_change;
            ImageView ivChange = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivChange == null) {
                break missing;
            }
            id = R.id.iv_clear;
            ImageView ivClear = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivClear == null) {
                break missing;
            }
            id = R.id.iv_copy;
            ImageView ivCopy = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivCopy == null) {
                break missing;
            }
            id = R.id.iv_play;
            ImageView ivPlay = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivPlay == null) {
                break missing;
            }
            id = R.id.iv_play_type;
            ImageView ivPlayType = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivPlayType == null) {
                break missing;
            }
            id = R.id.ll_language_in;
            LinearLayout llLanguageIn = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageIn == null) {
                break missing;
            }
            id = R.id.ll_language_out;
            LinearLayout llLanguageOut = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageOut == null) {
                break missing;
            }
            id = R.id.ll_language_select;
            LinearLayout llLanguageSelect = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llLanguageSelect == null) {
                break missing;
            }
            id = R.id.tv_language_in;
            TextView tvLanguageIn = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvLanguageIn == null) {
                break missing;
            }
            id = R.id.tv_language_out;
            TextView tvLanguageOut = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvLanguageOut == null) {
                break missing;
            }
            id = R.id.tv_output;
            TextView tvOutput = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvOutput == null) {
                break missing;
            }
            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTitle == null) {
                break missing;
            }
            id = R.id.tv_translation;
            TextView tvTranslation = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTranslation == null) {
                break missing;
            }
            // Reached only when all 16 lookups succeeded.
            return new MachineTranslationBinding((ConstraintLayout) view, etInputText, ivBack, ivChange, ivClear,
                    ivCopy, ivPlay, ivPlayType, llLanguageIn, llLanguageOut, tvLanguageIn, tvLanguageOut, tvOutput,
                    tvTranslation);
        }
        // At this point id holds the id of the lookup that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Runs super first, then clears the shared TTS manager's listener so it no longer calls
        // into this activity.
        super.onDestroy();

        TtsManagerHolder.ttsManager.setListener(null);
        // Routes the shared audio source back to Bluetooth on exit, whatever play type was chosen
        // on this screen.
        AudioSourceHolder.instance.useBluetooth();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the shared audio source each time the screen comes back to the foreground.
        AudioSourceHolder.instance.resume();
    }

    // ========== 初始化方法 ==========

    @Override
    public final void initData() {
        s_2 tracker = AppContext.eventTracker;
        if (tracker.b) {
            // The text_translation_enter event is sent with a count of 1 for each entry into the
            // screen, and only when the check above passes.
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) tracker.d, "text_translation_enter", map);
        }

        // Choices stored in the mt_lang_in and mt_lang_out preferences override the field
        // defaults; missing keys give cn and en.
        inputLanguage = TaggedTask.getInstance().getStringPref("mt_lang_in", "cn");
        outputLanguage = TaggedTask.getInstance().getStringPref("mt_lang_out", "en");
        // The labels show the display names from LanguageUtils, not the raw codes.
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this,inputLanguage));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this,outputLanguage));

        // Applies the stored play type to the icon and to the audio route before the ViewModel is
        // set up.
        updatePlayButton();

        // ViewModelProvider returns the same instance across configuration changes, so level may
        // already exist when this activity is recreated.
        viewModel = new ViewModelProvider(this).get(VoiceTransViewModel.class);
        // 首次创建结果 LiveData 时，把翻译结果回调交给 ViewModel
        if (viewModel.level == null) {
            // Creating level only once gives the engine a single result callback; a recreated
            // activity only adds a new observer below.
            viewModel.level = new AnyThreadLiveData();
            // Code 19 with the ViewModel as target; this is the dispatcher the engine is handed as
            // its callback.
            CallbackDispatcher modelCallback = new CallbackDispatcher(19, viewModel);
            TranslateModel model = viewModel.engine;
            // Both branches assign the same dispatcher, so the engine's mode does not change how
            // the callback is wired.
            switch (model.mode) {
                case 0:
                    model.callback = modelCallback;
                    break;
                default:
                    model.callback = modelCallback;
                    break;
            }
        }
        // Observing with this activity as the lifecycle owner ties delivery of results to its
        // lifecycle; code 7 selects the dispatcher's behaviour for this target.
        viewModel.level.observe(this, new CallbackDispatcher(7, this));
    }

    @Override
    public final void initListeners() {
        // Integer codes choose the action inside the shared listener class: codes 0 to 6 go
        // through MachineTranslationClickListener, while play and play type use
        // MachineTranslationAction with codes 0 and 1.
        binding.ivBack.setOnClickListener(new MachineTranslationClickListener(this,0));
        binding.ivClear.setOnClickListener(new MachineTranslationClickListener(this,1));
        binding.tvTranslation.setOnClickListener(new MachineTranslationClickListener(this,2));
        binding.ivCopy.setOnClickListener(new MachineTranslationClickListener(this,3));

        binding.ivPlay.setOnClickListener(new MachineTranslationAction(this,0));
        binding.ivChange.setOnClickListener(new MachineTranslationClickListener(this,4));
        binding.llLanguageIn.setOnClickListener(new MachineTranslationClickListener(this,5));
        binding.llLanguageOut.setOnClickListener(new MachineTranslationClickListener(this,6));
        binding.ivPlayType.setOnClickListener(new MachineTranslationAction(this,1));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setTransparentStatusBar(getWindow());
        WindowUtils.setStatusBarLightMode(getWindow(),true);

        // The translate button starts out unselected.
        binding.tvTranslation.setSelected(false);

        binding.etInputText.addTextChangedListener(new l2_2(this, 6));
    }

    // ========== 共通方法 ==========

    public final void showLanguagePopup(View view, StreamDirection streamDirection) {
        // 创建 PopupWindow
        BubbleLayout popupView = (BubbleLayout) LayoutInflater.from(this)
                .inflate(R.layout.popup_select, null);
        // WindowUtils builds the window around the inflated bubble, and it is shown further down,
        // anchored to the bottom of view.
        PopupWindow popupWindow = WindowUtils.createPopupWindow(this, popupView);

        // 初始化RecyclerView
        RecyclerView rvContent = popupView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ChatCallbackHolder adapter = new ChatCallbackHolder(5);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);

        // Items are marked in place before being handed to the adapter.
        ArrayList<LanguageListItem> languages = LanguageUtils.getLanguageList();

        // 设置选中的语言
        String languageISO = streamDirection == StreamDirection.SRC ? inputLanguage : outputLanguage;
        // Every item whose code equals the current language for this direction is marked and every
        // other item is cleared, so marks from an earlier call do not linger; SRC compares with
        // inputLanguage and any other direction with outputLanguage.
        for (LanguageListItem item : languages) {
            item.setIsSelect(item.getLang().equals(languageISO));
        }

        adapter.setList(languages);
        adapter.payload = new LanguagePickCallback(this, popupWindow, streamDirection, 7);

        //PopupWindow弹窗位置偏移
        int[] location = new int[2];
        // The anchor's window coordinates are used below to place the popup's top-left corner at
        // the anchor's bottom-left.
        view.getLocationInWindow(location);
        popupView.c(ArrowDirection.TOP);
        // The value passed here is 65 dp for OUT and 12 dp for any other direction, converted to
        // pixels for this context.
        popupView.d(ViewFinder.dpToPx(this, streamDirection == StreamDirection.OUT ? 65.0F : 12.0F));

        // With NO_GRAVITY, x and y are plain window coordinates; an anchor at (40, 300) with
        // height 48 puts the popup at (40, 348).
        popupWindow.showAtLocation(
                view,
                Gravity.NO_GRAVITY, // 不参考 view 的重力方向
                location[0],        // 按钮的 X 坐标
                location[1] + view.getHeight()  // 按钮底部的 Y 坐标
        );
    }

    public final void updatePlayButton() {

        // The stored play type defaults to RecordConfig.modeSecond; that value shows the Bluetooth
        // icon and routes audio to Bluetooth, and any other value shows the speaker icon and
        // routes audio to the speaker.
        if (TaggedTask.getInstance().getIntPref("mt_play_type",RecordConfig.modeSecond) == RecordConfig.modeSecond) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceHolder.instance.useBluetooth();
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceHolder.instance.useSpeaker();
        }
    }
}
