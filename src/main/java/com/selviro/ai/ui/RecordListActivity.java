/*
 * Lists stored recordings and lets the user import audio or start a new recording. initData sends
 * an entry analytics event and observes the view model's record list. Each onResume queues a fresh
 * list query on the repository executor, and its result goes through AudioRecordCallback into the
 * same view model. initWebView must run before initListeners, because it creates the adapter that
 * initListeners hands an input listener to. Results of launched activities return through
 * RecordListResultListener variant 0, and list updates arrive through variant 1.
 */
package com.selviro.ai.ui;

import app.dialog.CommonEditDialogFragment;
import app.dialog.LanguageSelectDialogFragment;
import app.dialog.LoadingDialogFragment;
import app.dialog.TipDialogFragment;
import app.speech.EntityRepository;
import app.speech.ListQueryTask;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;
import app.ui.listener.RecordListClickListener;
import app.ui.listener.RecordListInputListener;
import app.ui.listener.RecordListResultListener;
import app.viewmodel2.AudioRecordViewModel;
import app.viewmodel2.AudioRecordCallback;
import ai.adapter.ChatCallbackHolder;
import androidx.lifecycle.viewmodel.MediaHelper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.s_2;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import contract.RecordListLauncherContract;

import binding.LayoutBinding;

import display.WindowUtils;

import views.ViewFinder;

import databinding.ActivityRecordListBinding;

import core.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordListActivity extends BaseActivity<ActivityRecordListBinding> {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The four dialogs live as long as the activity and are reused; showLanguageDialog checks that
     * its dialog is not already added before showing it.
     */
    public final TipDialogFragment tipDialog = new TipDialogFragment();
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public final CommonEditDialogFragment confirmDialog = new CommonEditDialogFragment();
    public final LanguageSelectDialogFragment languageDialog = new LanguageSelectDialogFragment();

    /**
     * Registered in a field initializer, which runs during construction and so meets the rule that
     * result launchers be registered before the activity is started.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(
            new RecordListLauncherContract(),
            new RecordListResultListener(this, 0));

    public AudioRecordViewModel viewModel;
    public ChatCallbackHolder adapter;
    public String language;

    @Override
    public final LayoutBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record_list, null, false);
        // Each required view is looked up in turn; the id last tried names the missing one.
        int id;
        missingId: {
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.ll_bottom_bar;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.ll_no_record;
            LinearLayout llNoRecord = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (llNoRecord == null) {
                break missingId;
            }
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (rvContent == null) {
                break missingId;
            }
            id = R.id.tv_import_audio;
            TextView tvImportAudio = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvImportAudio == null) {
                break missingId;
            }
            id = R.id.tv_start_record;
            TextView tvStartRecord = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvStartRecord == null) {
                break missingId;
            }
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) {
                break missingId;
            }
            return new ActivityRecordListBinding((ConstraintLayout) view, ivBack, llNoRecord, rvContent,
                    tvImportAudio, tvStartRecord);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The enter event is sent only when the flag on AppContext.eventTracker is set, with a count
        // of 1 per entry.
        s_2 analytics = AppContext.eventTracker;
        if (analytics.b) {
            Map<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) analytics.d, "recording_summary_enter", map);
        }

        viewModel = new MediaHelper(this).getViewModel(AudioRecordViewModel.class);
        // Created only if missing, so a list the view model already holds is kept. The observer is
        // RecordListResultListener variant 1, distinct from the launcher's variant 0.
        if (viewModel.recordList == null) {
            viewModel.recordList = new AnyThreadLiveData();
        }
        viewModel.recordList.observe(this, new RecordListResultListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list reloads after the user comes back
        // from another screen. It relies on initData having already set viewModel, since the
        // loader callback is bound to it.
        EntityRepository repository = RepositoryHolder.repository;
        AudioRecordCallback loader = new AudioRecordCallback(viewModel, 0);
        // The query is handed to the repository's executor instead of being run inline on this
        // thread.
        EntityRepository.executor.execute(new ListQueryTask(repository, loader, 1));
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new RecordListClickListener(this, 0));
        binding.tvImportAudio.setOnClickListener(new RecordListClickListener(this, 1));
        // adapter is assigned only in initWebView; if this line ran first it would throw a
        // NullPointerException.
        adapter.payload = new RecordListInputListener(this);
        binding.tvStartRecord.setOnClickListener(new RecordListClickListener(this, 2));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setupWindow(getWindow());
        WindowUtils.setStatusBarMode(getWindow(), true);

        adapter = new ChatCallbackHolder(1);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setAdapter(adapter);

        // The import button is hidden when the Azure setting is on and shown otherwise.
        binding.tvImportAudio.setVisibility(SettingsHolder.settings.useAzure ? View.GONE : View.VISIBLE);
    }

    /**
     * Resets the selection so only the first language is selected: for a list [A, B] with B
     * selected, B is cleared and A becomes selected. The items are changed in place, so the
     * caller's list sees the new selection. A null or empty list leaves the dialog's previous
     * languages in place, yet the callback is still replaced and the dialog still shown.
     */
    public final void showLanguageDialog(ArrayList<LanguageListItem> languages, RecordListResultListener listener) {
        // Returns at once while the dialog is already added, so a repeated tap does not add the
        // same fragment twice.
        if (languageDialog.isAdded()) {
            return;
        }

        if (languages != null && !languages.isEmpty()) {
            for (LanguageListItem item : languages) {
                item.setIsSelect(false);
            }
            languages.get(0).setIsSelect(true);
            languageDialog.languages = languages;
        }
        languageDialog.callback = listener;
        languageDialog.i(k(), tag);
    }
}
