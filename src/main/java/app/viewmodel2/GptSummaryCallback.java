/*
 * Handles the reply to a chat-completions summary request for a record. A failed call, and every
 * malformed reply (m() false, no body, no choices, no message, blank content), logs an error and
 * calls listener.showError. A good reply publishes the content through the view model's
 * getUrlData() and looks up the record at lastTick with a MultiTaskHolder carrying the content. It
 * then closes the loading dialog, shows a success message and cancels any scheduled task on the
 * view model.
 */
package app.viewmodel2;

import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.sanshui.R;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ai.callback.Logger;
import app.core.MultiTaskHolder;
import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.ui.listener.RecordSummaryListener;
import text.StringUtils;

public final class GptSummaryCallback implements androidx.lifecycle.viewmodel.f_2 {

    public final RecordViewModel viewModel;

    public final RecordSummaryListener listener;

    public GptSummaryCallback(RecordViewModel viewModel, RecordSummaryListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    /**
     * Called with the throwable of a failed call. The message goes to the log and a fixed string
     * goes to the listener.
     */
    @Override
    public final void a(androidx.lifecycle.viewmodel.c_2 call, Throwable t) {
        Logger.error("RecordSummaryViewModel", "textSummaryGpt onFailure " + t.getMessage());

        this.listener.showError("textSummaryGpt onFailure");
    }

    @Override
    public final void d(androidx.lifecycle.viewmodel.c_2 call, androidx.lifecycle.viewmodel.r0_2 response) {
        if (response.m()) {
            ChatGptCompletionsResponse data = (ChatGptCompletionsResponse) response.c;
            Logger.debug("RecordSummaryViewModel", "chatCompletions " + data);
            if (data == null) {
                Logger.error("RecordSummaryViewModel", "chatCompletions response error");

                this.listener.showError("chatCompletions response error");
                return;

            }
            List<ChatGptCompletionsResponse.Choices> choices = data.getChoices();
            // Only the first choice is read; any further choices are ignored.
            if (choices != null && !choices.isEmpty()) {
                ChatGptMessages message = choices.get(0).getMessage();
                if (message == null) {
                    Logger.error("RecordSummaryViewModel", "chatCompletions messages error");

                    this.listener.showError("chatCompletions messages error");
                    return;
                }
                String content = message.getContent();
                Logger.debug("RecordSummaryViewModel", "content " + content);
                // A blank content is reported as an error.
                if (StringUtils.isBlank(content)) {
                    Logger.error("RecordSummaryViewModel", "chatCompletions content error");

                    this.listener.showError("chatCompletions content error");
                    return;
                }

                // hasUrl becomes true only on this success path; the error paths leave it
                // unchanged.
                this.viewModel.hasUrl = true;
                this.viewModel.getUrlData().i(content);
                ExecutorService executor = EntityRepository.executor;
                EntityRepository repository = RepositoryHolder.repository;
                long lastTick = this.viewModel.lastTick;
                MultiTaskHolder callback = new MultiTaskHolder(repository, content, 9);
                // The record to update is found by the view model's lastTick, so lastTick must
                // hold that record's id when the reply arrives.
                repository.findRecordById(lastTick, callback);
                this.listener.activity.loadingDialog.dismiss();
                RecordSummaryActivity.showResult(this.listener.activity, true, this.listener.activity.getString(R.string.summary_success));

                // scheduledTask is set by SummaryCallback when it polls for a result; cancelling
                // it here stops any polling that is still scheduled.
                if (this.viewModel.scheduledTask == null) return;

                this.viewModel.scheduledTask.cancel(true);

            } else {
                Logger.error("RecordSummaryViewModel", "chatCompletions choices error");
                this.listener.showError("chatCompletions choices error");
            }
        } else {
            Logger.error("RecordSummaryViewModel", "response failed");
            this.listener.showError("response failed");
        }
    }

}
