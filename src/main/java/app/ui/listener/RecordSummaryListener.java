/*
 * Serves the record-summary screen as the edit-dialog callback that renames the record and as the
 * confirm listener that asks for a summary. It also shows the estimated wait and errors in the
 * activity's loading dialog. Renaming sends the new title through the shared repository and shows
 * it at once in the title text.
 */
package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import app.common.IndexedRunnable;
import text.StringUtils;
import databinding.ActivityRecordSummaryBinding;
import app.devicescan.MultiTaskCallback;
import app.speech.RepositoryHolder;
import app.speech.EntityRepository;
import app.dialog.CommonEditCallback;
import app.dialog.ConfirmListener;
import app.dialog.LoadingDialogFragment;
import app.viewmodel2.RecordViewModel;

import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.sanshui.R;

public final class RecordSummaryListener implements CommonEditCallback, ConfirmListener {
    public final RecordSummaryActivity activity;

    /**
     * The index argument is not stored or used.
     */
    public RecordSummaryListener(RecordSummaryActivity recordSummaryActivity, int index) {
        this.activity = recordSummaryActivity;
    }

    @Override
    public final void onConfirm(String content) {
        // An empty new title is ignored, leaving both the stored record and the title text as they
        // were.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        RecordSummaryActivity activity = this.activity;
        RecordViewModel viewModel = activity.viewModel;
        if (!StringUtils.isEmpty(content)) {
            final EntityRepository speechRepository = RepositoryHolder.repository;
            final long lastTick = viewModel.lastTick;
            // The repository looks up the record by lastTick, and MultiTaskCallback code 9
            // receives the new title to apply.
            speechRepository.findRecordById(lastTick, new MultiTaskCallback(speechRepository, 9, content));
        }
        activity.binding.titleText.setText(content);
    }

    @Override
    public final void onEmpty() {
    }

    public final void showEstimatedTime(int timeMillis) {
        RecordSummaryActivity recordSummaryActivity = this.activity;

        String estimate = recordSummaryActivity.getString(R.string.estimated_need);

        // Integer division drops milliseconds. For example, 125000 ms gives 125 s, 2 minutes and 5
        // s, so both parts are added. 60000 ms gives 1 minute and 0 s, so only the minute part is
        // added.
        int seconds = timeMillis / 1000;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (minutes > 0) {
            estimate = estimate + " " + minutes + " " + recordSummaryActivity.getString(R.string.minute);
        }

        if (remainingSeconds > 0) {
            estimate = estimate + " " + remainingSeconds + " " + recordSummaryActivity.getString(R.string.second);
        }

        String message = recordSummaryActivity.getString(R.string.summary_loading_tip);
        // Under 1000 ms, seconds is 0, so only the loading tip is shown, without an estimate line.
        if (seconds > 0) {
            message = estimate + "\n" + message;
        }

        LoadingDialogFragment loadingDialogFragment = recordSummaryActivity.loadingDialog;
        // The message is always stored, but the UI-thread refresh is posted only when the dialog
        // has a binding and is added.
        loadingDialogFragment.message = message;
        if (loadingDialogFragment.binding != null && loadingDialogFragment.isAdded()) {
            FragmentActivity activity = loadingDialogFragment.requireActivity();
            activity.runOnUiThread(new IndexedRunnable(23, loadingDialogFragment));
        }
    }

    public final void showError(String errorMessage) {
        RecordSummaryActivity recordSummaryActivity = this.activity;
        // The loading state is turned off before the failure result with the given message is
        // shown.
        recordSummaryActivity.loadingDialog.setLoading(false, false);
        RecordSummaryActivity.showResult(recordSummaryActivity, false, errorMessage);
    }

    @Override
    public final void onConfirm() {
        RecordSummaryActivity.requestSummary(this.activity);
    }
}
