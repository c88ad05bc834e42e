/*
 * Handles both stages of a two-step text summary request. With kind 0 it receives the submit
 * reply, shows the estimated time and schedules a TaskDispatcher on the view model's scheduler to
 * poll by task id. With any other kind it receives a poll reply. A finished poll with a non-blank
 * summary publishes the summary, looks up the record at lastTick with a MultiTaskHolder, shows
 * success and cancels the scheduled polling. An unfinished or empty poll reply is dropped.
 */
package app.viewmodel2;

import com.selviro.ai.data.response.IflyAiSolResult;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.sanshui.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.ai.callback.Logger;
import app.core.MultiTaskHolder;
import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.ui.listener.RecordSummaryListener;
import text.StringUtils;
import worker.tasks.TaskDispatcher;

public final class SummaryCallback implements androidx.lifecycle.viewmodel.f_2 {

    /**
     * 0 selects the submit stage; any other value selects the polling stage.
     */
    public final int kind;

    public final RecordViewModel viewModel;

    public final RecordSummaryListener listener;

    public SummaryCallback(RecordViewModel viewModel, RecordSummaryListener listener, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public final void a(androidx.lifecycle.viewmodel.c_2 call, Throwable t) {
        switch (this.kind) {
            case 0:
                Logger.error("RecordSummaryViewModel", "textSummary onFailure " + t.getMessage());

                this.listener.showError("textSummary onFailure");
                break;
            // Poll failures are only logged. The listener is not called and scheduledTask is not
            // cancelled.
            default:
                Logger.error("RecordSummaryViewModel", "getTaskResult onFailure " + t.getMessage());
        }
    }

    @Override
    public final void d(androidx.lifecycle.viewmodel.c_2 call, androidx.lifecycle.viewmodel.r0_2 response) {
        switch (this.kind) {
            case 0:
                if (!response.m()) {
                    Logger.error("RecordSummaryViewModel", "textSummary response error");

                    this.listener.showError("textSummary response error");
                    break;
                }

                // Kind 0 goes on only when both the object in response.c and its getData() are
                // non-null; otherwise the commonResponse error is shown.
                IflySummaryResponse commResp = (IflySummaryResponse) response.c;
                if (commResp != null && commResp.getData() != null) {
                    Logger.info("RecordSummaryViewModel", "textSummary response " + commResp);
                    IflyAiSolResult data = (IflyAiSolResult) commResp.getData();
                    if (data == null) {
                        Logger.error("RecordSummaryViewModel", "textSummary data error");

                        this.listener.showError("textSummary data error");
                        break;
                    }
                    String taskId = data.getTaskId();
                    int cost = data.getEstimatedCost();

                    // The same cost is used below as the first delay in milliseconds. For example,
                    // a cost of 3000 gives a first poll after 3 s, then another 10 s after each
                    // earlier poll finishes.
                    this.listener.showEstimatedTime(cost);

                    // Poll the task result every 10 s, starting after the estimated cost
                    this.viewModel.scheduledTask = this.viewModel.scheduler.scheduleWithFixedDelay(new TaskDispatcher(this, taskId, 10), (long) cost, 10000L, TimeUnit.MILLISECONDS);
                    break;
                }

                Logger.error("RecordSummaryViewModel", "textSummary commonResponse error");

                this.listener.showError("textSummary commonResponse error");
                break;
            default:
                // Every bad poll reply breaks out without touching scheduledTask, so the scheduled
                // polling stays in place.
                if (!response.m()) {
                    Logger.error("RecordSummaryViewModel", "getTaskResult response error");
                    break;
                }

                IflySummaryResponse iflySummaryResponse = (IflySummaryResponse) response.c;
                if (iflySummaryResponse == null || iflySummaryResponse.getData() == null) {
                    Logger.error("RecordSummaryViewModel", "getTaskResult iflySummaryResponse error");
                    break;
                }

                SummaryTaskData model = (SummaryTaskData) iflySummaryResponse.getData();
                if (model == null) {
                    Logger.error("RecordSummaryViewModel", "getTaskResult data error");
                    break;
                }

                Logger.info("RecordSummaryViewModel", "getTaskResult response " + iflySummaryResponse);
                // Any status other than 0 counts as not finished, and the reply is dropped.
                if (model.getTaskStatus() != 0) break;

                String summary = model.getTextSummaryInfo().getSummary();
                // A blank summary is also dropped without cancelling the polling.
                if (StringUtils.isBlank(summary)) break;

                this.viewModel.hasUrl = true;
                this.viewModel.getUrlData().i(summary);

                ExecutorService executor = EntityRepository.executor;
                EntityRepository repository = RepositoryHolder.repository;
                long lastTick = this.viewModel.lastTick;
                MultiTaskHolder callback = new MultiTaskHolder(repository, summary, 9);
                repository.findRecordById(lastTick, callback);

                this.listener.activity.loadingDialog.dismiss();
                RecordSummaryActivity.showResult(this.listener.activity, true, this.listener.activity.getString(R.string.summary_success));

                // The null check guards against a view model whose scheduledTask was never
                // assigned.
                if (this.viewModel.scheduledTask != null) {
                    this.viewModel.scheduledTask.cancel(true);
                }
        }

    }

}
