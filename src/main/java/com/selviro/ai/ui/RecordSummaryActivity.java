/*
 * Shows one stored recording, chosen by the "id" extra, either as a transcript list or as a
 * summary panel, with audio playback controls. initData looks the record up through the repository
 * and observes four view model streams with RecordSummaryObserver variants 0 to 3. initWebView
 * builds the list, starts in ORIGIN mode and attaches a RecordProgressListener to
 * playbackController, and onDestroy stops and releases that controller's player. requestSummary
 * sends viewModel.summary to Azure or iFly depending on a setting, and showResult reports an
 * outcome through the tip dialog.
 */
package com.selviro.ai.ui;

import app.dialog.CommonEditDialogFragment;
import app.dialog.LoadingDialogFragment;
import app.dialog.TipDialogFragment;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;
import app.ui.listener.RecordProgressListener;
import app.ui.listener.RecordSummaryClickListener;
import app.ui.listener.RecordSummaryListener;
import app.ui.listener.RecordSummaryObserver;
import app.ui.listener.RecordSummaryTask;
import app.ui.listener.RecordViewMode;
import app.viewmodel2.GptSummaryCallback;
import app.viewmodel2.RecordViewModel;
import app.viewmodel2.SummaryCallback;
import ai.adapter.ChatCallbackHolder;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;
import app.viewmodel2.ResultCallback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import app.holder.GenericBinding;

import text.StringUtils;

import binding.LayoutBinding;

import display.WindowUtils;

import views.ViewFinder;

import ui.video.SeekBarListener;

import api.remote.AzureClient;
import api.remote.IflyAiSolClient;

import databinding.ActivityRecordSummaryBinding;

import java.util.ArrayList;

public class RecordSummaryActivity extends BaseActivity<ActivityRecordSummaryBinding> {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Reused for the whole life of the activity; requestSummary shows the loading dialog and
     * showResult the tip dialog.
     */
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public final CommonEditDialogFragment confirmDialog = new CommonEditDialogFragment();
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    /**
     * Stays null when the intent carries no record id, because initData returns before assigning
     * it.
     */
    public RecordViewModel viewModel;
    /**
     * Carries the player, handler, progress task and listener that onDestroy reads back.
     */
    public final GenericBinding playbackController = new GenericBinding(27);

    public ChatCallbackHolder adapter;
    /**
     * Changed only through switchViewMode; it becomes ORIGIN once initWebView has run.
     */
    public RecordViewMode viewMode;

    @Override
    public final LayoutBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record_summary, null, false);
        // Each required view is looked up in turn; the id last tried names the missing one.
        int id;
        missingId: {
            // Title bar, content frame and bottom bar must exist but are not kept in the binding.
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.fl_content;
            if ((FrameLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_copy;
            ImageView ivCopy = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivCopy == null) {
                break missingId;
            }
            id = R.id.iv_more;
            ImageView ivMore = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivMore == null) {
                break missingId;
            }
            id = R.id.iv_play_or_pause;
            ImageView ivPlayOrPause = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivPlayOrPause == null) {
                break missingId;
            }
            id = R.id.ll_bottom_bar;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.ll_control_bar;
            LinearLayout llControlBar = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llControlBar == null) {
                break missingId;
            }
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (rvContent == null) {
                break missingId;
            }
            id = R.id.sb_progress;
            SeekBar sbProgress = (SeekBar) ViewFinder.findChildViewById(view, id);
            if (sbProgress == null) {
                break missingId;
            }
            id = R.id.sv_summary;
            ScrollView svSummary = (ScrollView) ViewFinder.findChildViewById(view, id);
            if (svSummary == null) {
                break missingId;
            }
            id = R.id.tv_duration;
            TextView tvDuration = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tv_now_duration;
            TextView tvNowDuration = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvNowDuration == null) {
                break missingId;
            }
            id = R.id.tv_summary;
            TextView tvSummary = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvSummary == null) {
                break missingId;
            }
            id = R.id.tv_text_origin;
            TextView tvTextOrigin = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTextOrigin == null) {
                break missingId;
            }
            id = R.id.tv_text_summary;
            TextView tvTextSummary = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTextSummary == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The root cast assumes the layout's top view is a ConstraintLayout; fifteen child
            // views go into the binding.
            return new ActivityRecordSummaryBinding((ConstraintLayout) view, ivBack, ivCopy, ivMore,
                    ivPlayOrPause, llControlBar, rvContent, sbProgress, svSummary, tvDuration, tvNowDuration,
                    tvSummary, tvTextOrigin, tvTextSummary, tvTitle);
        }
        // Reached only by a break, so id names the first missing view, such as sb_progress when
        // the seek bar is absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // -1 is the default when no "id" extra is present and means no record: nothing is observed
        // or loaded.
        long id = getIntent().getLongExtra("id", -1L);
        if (id == -1L) {
            return;
        }

        viewModel = new MediaHelper(this).getViewModel(RecordViewModel.class);
        // Each stream is created only if the view model has none yet, so an existing one keeps its
        // value. Observer variants 0 to 3 handle record parts, URL data, title and time.
        if (viewModel.recordParts == null) {
            viewModel.recordParts = new AnyThreadLiveData();
        }
        viewModel.recordParts.observe(this, new RecordSummaryObserver(this, 0));
        viewModel.getUrlData().observe(this, new RecordSummaryObserver(this, 1));
        if (viewModel.titleData == null) {
            viewModel.titleData = new AnyThreadLiveData();
        }
        viewModel.titleData.observe(this, new RecordSummaryObserver(this, 2));
        if (viewModel.timeData == null) {
            viewModel.timeData = new AnyThreadLiveData();
        }
        viewModel.timeData.observe(this, new RecordSummaryObserver(this, 3));

        // lastTick stores the record id used by the lookup below; the lookup's result goes to a
        // CallbackDispatcher holding the view model.
        viewModel.lastTick = id;
        Logger.debug("RecordSummaryViewModel", "fetchRecordInfo id = " + viewModel.lastTick);
        long recordId = viewModel.lastTick;
        if (recordId != -1L) {
            RepositoryHolder.repository.findRecordById(recordId, new app.callback2.CallbackDispatcher(21, viewModel));
        }
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new RecordSummaryClickListener(this, 0));
        binding.ivCopy.setOnClickListener(new RecordSummaryClickListener(this, 1));
        binding.tvTextOrigin.setOnClickListener(new androidx.appcompat.app.b_2(8, this));
        // RecordSummaryTask variant 0 handles the summary tab and variant 1 the play-or-pause
        // button.
        binding.tvTextSummary.setOnClickListener(new RecordSummaryTask(this, 0));
        binding.ivMore.setOnClickListener(new RecordSummaryClickListener(this, 2));
        binding.ivPlayOrPause.setOnClickListener(new RecordSummaryTask(this, 1));
        binding.sbProgress.setOnSeekBarChangeListener(new SeekBarListener(1, this));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setupWindow(getWindow());
        WindowUtils.setStatusBarMode(getWindow(), true);

        adapter = new ChatCallbackHolder(6);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvContent.setAdapter(adapter);
        binding.rvContent.setHasFixedSize(true);

        // Sets the starting tab state: transcript list visible, summary panel hidden and only the
        // origin tab selected.
        switchViewMode(RecordViewMode.ORIGIN);
        // onDestroy reads this same listener back to log when playback stops.
        playbackController.listener = new RecordProgressListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MediaPlayer player = (MediaPlayer) playbackController.player;
        // With no player there is nothing to stop or unschedule; release below still runs in both
        // cases.
        if (player != null) {
            player.stop();
            ((Handler) playbackController.handler).removeCallbacks((Runnable) playbackController.progressTask);
            RecordProgressListener listener = (RecordProgressListener) playbackController.listener;
            if (listener != null) {
                Logger.debug(listener.activity.tag, "onStop");
            }
        }
        playbackController.release();
    }

    /**
     * While the tip dialog is already showing, the call does nothing and this message is not
     * shown. Success picks the success icon, failure the failed icon.
     */
    public static void showResult(RecordSummaryActivity activity, boolean success, String message) {
        if (!activity.tipDialog.isAdded()) {
            activity.tipDialog.iconRes = success ? R.drawable.ai_ic_success : R.drawable.ai_ic_failed;
            activity.tipDialog.message = message;
            activity.tipDialog.i(activity.k(), activity.tag);
        }
    }

    /**
     * Starts a summary of viewModel.summary. Empty text does nothing and shows no loading
     * dialog. Azure is used when the setting is on, otherwise iFly. Both paths show the loading
     * dialog before the request is queued, and the reply is handled by the callback passed to
     * enqueue.
     */
    public static void requestSummary(RecordSummaryActivity activity) {
        RecordViewModel viewModel = activity.viewModel;
        // The listener is built before the empty check, so an empty summary still creates one but
        // it is never used.
        RecordSummaryListener listener = new RecordSummaryListener(activity, 0);
        if (StringUtils.isEmpty(viewModel.summary)) {
            return;
        }

        if (SettingsHolder.settings.useAzure) {
            activity.loadingDialog.h(false);
            activity.loadingDialog.i(activity.k(), activity.tag);
            // Called with 0 on the Azure path only; the iFly branch does not call it here.
            listener.showEstimatedTime(0);
            ArrayList<ChatGptMessages> list = new ArrayList<>();
            // Two messages are sent: a system message setting the task, and a user message made of
            // the fixed prefix followed by the whole summary text.
            list.add(new ChatGptMessages("system", "You are a master of summarization"));
            list.add(new ChatGptMessages("user", "To summarize the following:" + viewModel.summary));
            ChatCompletionsAzureRequestBody requestBody = new ChatCompletionsAzureRequestBody();
            requestBody.setMessages(list);
            AzureClient.getClient()
                    .chatCompletions("2024-02-15-preview", requestBody)
                    .enqueue(new GptSummaryCallback(viewModel, listener));

        } else {
            // The retry counter is reset before each iFly request; the Azure branch leaves it
            // unchanged.
            viewModel.retryCount = 0;
            activity.loadingDialog.h(false);
            activity.loadingDialog.i(activity.k(), activity.tag);
            IflyAiSolClient.getClient()
                    .textSummary(IflyAiSolClient.buildSignedParams(), new IflyTextSummaryRequest(viewModel.summary))
                    .enqueue(new SummaryCallback(viewModel, listener, 0));
        }
    }

    /**
     * Clearing both tabs first leaves exactly one selected afterwards. INVISIBLE keeps the hidden
     * view's space in the layout instead of removing it. For SUMMARY, the summary tab is selected,
     * the list hidden and the scroll panel shown.
     */
    public final void switchViewMode(RecordViewMode viewMode) {
        this.viewMode = viewMode;

        binding.tvTextOrigin.setSelected(false);
        binding.tvTextSummary.setSelected(false);

        switch (viewMode) {
            case ORIGIN -> {
                binding.tvTextOrigin.setSelected(true);
                binding.rvContent.setVisibility(View.VISIBLE);
                binding.svSummary.setVisibility(View.INVISIBLE);
            }
            case SUMMARY -> {
                binding.tvTextSummary.setSelected(true);
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.svSummary.setVisibility(View.VISIBLE);
            }
        }
    }

}
