/*
 * Builds the recording screen and connects it to a RecordingViewModel. initData reads the "lang"
 * extra and observes three live data streams with RecordObserver variants 0 to 2: the URL data, a
 * title and an elapsed value. initListeners binds the back, control and save actions, and
 * initWebView keeps the screen on and sets up the vertical list with its adapter. showTipDialog
 * shows a reused tip dialog, and showPausedState switches three control views to the paused state.
 */
package com.selviro.ai.ui;

import app.ai.callback.Logger;
import app.dialog.CommonEditDialogFragment;
import app.dialog.TipDialogFragment;
import app.ui.listener.RecordObserver;
import app.ui.listener.RecordTask;
import app.ui.listener.SwitchCallback;
import app.viewmodel2.NumberObserver;
import app.viewmodel2.RecordingViewModel;
import ai.adapter.ChatCallbackHolder;
import androidx.lifecycle.viewmodel.MediaHelper;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.t_2;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import logging.LogUtils;

import binding.LayoutBinding;

import display.WindowUtils;

import views.ViewFinder;

import databinding.ActivityRecordBinding;

public class RecordActivity extends BaseActivity<ActivityRecordBinding> {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Both dialogs are created once with the activity and reused; showTipDialog only refills the
     * tip dialog's fields before each show.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    public final CommonEditDialogFragment progressDialog = new CommonEditDialogFragment();

    /**
     * Registered in initListeners with this activity as lifecycle owner, so the dispatcher only
     * calls it while the activity is started and drops it when the activity is destroyed.
     */
    public final l0_2 backPressedCallback = new l0_2(this, 4, true);
    /**
     * Null when the launching intent has no "lang" extra, and then logged as such.
     */
    public String language;
    public RecordingViewModel viewModel;
    public ChatCallbackHolder adapter;

    @Override
    public final LayoutBinding createBinding() {
        // Inflated with no parent and not attached, so the inflated root itself becomes the
        // binding root and must be a ConstraintLayout for the cast below.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record, null, false);
        // Each required view is looked up in turn; the id last tried names the missing one.
        int id;
        missingId: {
            // Six of the checked views must exist but are not kept in the binding: title bar, save
            // icon, bottom bar, record-message row, save label and title.
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_control;
            ImageView ivControl = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivControl == null) {
                break missingId;
            }
            id = R.id.iv_save;
            if ((ImageView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.iv_voice_level;
            ImageView ivVoiceLevel = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivVoiceLevel == null) {
                break missingId;
            }
            id = R.id.ll_bottom_bar;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.ll_control;
            LinearLayout llControl = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llControl == null) {
                break missingId;
            }
            id = R.id.ll_no_record;
            LinearLayout llNoRecord = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llNoRecord == null) {
                break missingId;
            }
            id = R.id.ll_record_msg;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.ll_save;
            LinearLayout llSave = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llSave == null) {
                break missingId;
            }
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (rvContent == null) {
                break missingId;
            }
            id = R.id.tv_control;
            TextView tvControl = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvControl == null) {
                break missingId;
            }
            id = R.id.tv_record_msg;
            TextView tvRecordMsg = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRecordMsg == null) {
                break missingId;
            }
            id = R.id.tv_record_time;
            TextView tvRecordTime = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvRecordTime == null) {
                break missingId;
            }
            id = R.id.tv_save;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            // Eleven child views go into the binding, the root being the inflated view itself.
            return new ActivityRecordBinding((ConstraintLayout) view, ivBack, ivControl, ivVoiceLevel, llControl,
                    llNoRecord, llSave, rvContent, tvControl, tvRecordMsg, tvRecordTime);
        }
        // Reached only through a break, so id holds the first view that was missing; if iv_save is
        // absent, for example, the exception names the iv_save resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        language = getIntent().getStringExtra("lang");
        Logger.info(tag, LogUtils.concat("lang:", language));

        viewModel = new MediaHelper(this).getViewModel(RecordingViewModel.class);

        // RecordObserver's second argument selects the stream it handles: 0 for the URL data here,
        // 1 for the title and 2 for the elapsed value.
        viewModel.getUrlData().observe(this, new RecordObserver(this, 0));
        // The title stream is created lazily, and the recorder's title listener is registered only
        // at that moment. A later call with the same view model therefore adds an observer without
        // registering another listener, and the elapsed stream below follows the same pattern.
        if (viewModel.titleLiveData == null) {
            viewModel.titleLiveData = new AnyThreadLiveData();
            viewModel.recorder.setTitleListener(new NumberObserver(viewModel, 0));
        }
        viewModel.titleLiveData.observe(this, new RecordObserver(this, 1));
        if (viewModel.elapsedData == null) {
            viewModel.elapsedData = new AnyThreadLiveData();
            viewModel.recorder.setElapsedListener(new NumberObserver(viewModel, 1));
        }
        viewModel.elapsedData.observe(this, new RecordObserver(this, 2));
    }

    @Override
    public final void initListeners() {
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.ivBack.setOnClickListener(new t_2(7, this));
        // Both actions share RecordTask; the index picks the control button (0) or the save row
        // (1).
        binding.ivControl.setOnClickListener(new RecordTask(this, 0));
        binding.llSave.setOnClickListener(new RecordTask(this, 1));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setupWindow(getWindow());
        WindowUtils.setStatusBarMode(getWindow(), true);
        // The display stays awake for as long as this window is visible, so the screen does not
        // time out during a recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The adapter exists only from here on; anything that touches it must run after this
        // method.
        adapter = new ChatCallbackHolder(6);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvContent.setAdapter(adapter);
        // Tells the RecyclerView that adapter content changes never alter its own size, so item
        // updates need no full relayout.
        binding.rvContent.setHasFixedSize(true);
    }

    public final void showTipDialog() {
        // A fragment instance can be added only once, so a second call while the dialog is showing
        // returns without touching it.
        if (tipDialog.isAdded()) {
            return;
        }

        tipDialog.title = getString(R.string.tip);
        tipDialog.message = getString(R.string.record_tip);
        tipDialog.listener = new SwitchCallback(15, this);
        tipDialog.i(k(), tag);
    }

    /**
     * Only the three control views change; the recording state held by the view model is left as
     * it is.
     */
    public static void showPausedState(RecordActivity activity) {
        activity.binding.tvRecordMsg.setText(R.string.pause);
        activity.binding.ivControl.setImageResource(R.drawable.ai_ic_resume);
        activity.binding.tvControl.setText(R.string.ai_continue);
    }
}
