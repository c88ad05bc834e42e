/*
 * Runs a live transcription recording and saves it as a record. The recorder is chosen by the
 * useGpt setting and reports through listeners registered when the live-data holders are first
 * requested. saveRecord turns the chunks and rawResults lists into a RecordInfoEntity, hands it to
 * the repository's executor and empties the lists for the next recording. Clearing the view model
 * releases the recorder and stops the recording service.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;
import app.ai.model.TranscriptionSession;

import app.callback2.CallbackDispatcher;

import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;

import app.ui.actions.ActionCallbacks;

import com.selviro.ai.data.RTASRData;
import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import media2.JsonUtil;

import worker.SaveRecordTask;

public final class RecordingViewModel extends ViewModel {
    public final ArrayList chunks = new ArrayList();
    public androidx.lifecycle.AnyThreadLiveData elapsedData;
    public final TranscriptionSession recorder;
    public final ArrayList rawResults = new ArrayList();
    public androidx.lifecycle.AnyThreadLiveData titleLiveData;
    public androidx.lifecycle.AnyThreadLiveData urlLiveData;

    public RecordingViewModel() {
        if (SettingsHolder.settings.useGpt) {
            this.recorder = new RtAsrModel();
        } else {
            this.recorder = new RtasrSession();
        }
    }

    /**
     * Duration, parts JSON and text are captured as values at the time of the call. For example,
     * raw results with data "Hello " and "world" give the textData "Hello world", with no
     * separator added.
     */
    public static void saveRecord(RecordingViewModel viewModel, String title, CallbackDispatcher callback, String audioPath) {
        RecordInfoEntity infoEntity = new RecordInfoEntity();
        infoEntity.title = title;
        infoEntity.addTime = System.currentTimeMillis();
        infoEntity.duration = viewModel.recorder.getElapsedTime();
        infoEntity.filePath = audioPath;
        ArrayList timeSegments = viewModel.chunks;
        infoEntity.listData = JsonUtil.toJson(timeSegments, new RecordPartListType().getType());
        StringBuilder sb = new StringBuilder();
        Iterator it = viewModel.rawResults.iterator();
        while (it.hasNext()) {
            RTASRData rTASRData = (RTASRData) it.next();
            sb.append(rTASRData.getData());
        }
        infoEntity.textData = sb.toString();
        ExecutorService poolExecutor = EntityRepository.executor;
        EntityRepository repository = RepositoryHolder.repository;
        // A null callback fails here, before anything is queued.
        Objects.requireNonNull(callback);
        app.callback2.CallbackDispatcher callbackBridge = new app.callback2.CallbackDispatcher(22, callback);
        repository.getClass();
        SaveRecordTask saveRecordTask = new SaveRecordTask(repository, callbackBridge, infoEntity, 22);
        EntityRepository.executor.execute(saveRecordTask);
        // The entity holds the JSON and text strings built above, not the lists, so emptying the
        // lists does not change what is saved.
        timeSegments.clear();
        viewModel.rawResults.clear();
        // Observers get an empty list to show the cleared recording. It is a new list, so later
        // adds to chunks do not change it.
        viewModel.getUrlData().i(new ArrayList(timeSegments));
    }

    @Override
    public final void onCleared() {
        this.recorder.release();
        // The recording service ends with the recording (destroying it ends its recorder).
        core.AppState.context.stopService(new android.content.Intent(core.AppState.context, com.selviro.ai.service.AudioRecordService.class));
    }

    public final androidx.lifecycle.AnyThreadLiveData getUrlData() {
        if (this.urlLiveData == null) {
            this.urlLiveData = new androidx.lifecycle.AnyThreadLiveData();
            // The result listener is registered only with the first holder, so calling this again
            // adds no second listener.
            app.ui.actions.ActionCallbacks callbackBridge = new app.ui.actions.ActionCallbacks(7, this);
            this.recorder.setResultListener(callbackBridge);
        }
        return this.urlLiveData;
    }
}
