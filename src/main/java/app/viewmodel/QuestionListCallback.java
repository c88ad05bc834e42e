/*
 * Handles the question-list response for ContentViewModel. When the response is ready and carries
 * a QuestionListResponse, the result of its data's getAllData is logged and handed to
 * questionList. Errors are ignored.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.QuestionListResponse;

import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

public final class QuestionListCallback implements ErrorCallback {
    public final ContentViewModel viewModel;

    public QuestionListCallback(ContentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        if (response.isReady()) {
            QuestionListResponse currentMusic = (QuestionListResponse) response.factory;
            if (currentMusic != null) {
                // getData() must return a non-null object here, since getAllData is called on it
                // directly.
                Object data = currentMusic.getData().getAllData();
                Logger.log("ContentViewModel", "getQuestionList = " + data);
                ContentViewModel vm = this.viewModel;
                vm.questionList.i(data);
            }
        }
    }

    @Override
    public final void onError(Call call, Throwable t) {
    }

}
