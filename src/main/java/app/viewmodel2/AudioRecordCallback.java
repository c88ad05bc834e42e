/*
 * Handles the results of record-repository tasks, choosing what to do by the kind given at
 * construction. Kind 0 turns loaded record entities into list items and publishes them on the view
 * model's recordList. Kind 1 stores transcription data on the view model. Kind 2 takes a record
 * and queues a kind-3 EntityTask for its id. Any other kind reads a Boolean result and, when it is
 * true, queues a ListQueryTask with a kind-0 callback. Deleting a record therefore chains kind 2,
 * then kind 3, then kind 0, which refreshes the list.
 */
package app.viewmodel2;

import android.text.TextUtils;

import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.RAASRData;
import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.ai.callback.Logger;
import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.ListQueryTask;
import app.speech.RepositoryHolder;
import app.speech.ResultCallback2;
import util.AppUtils;

public final class AudioRecordCallback implements ResultCallback2 {

    /**
     * Chooses the branch in onSuccess2. It must match the type of object the running task
     * delivers, because each branch casts that object without a check.
     */
    public final int kind;

    public final AudioRecordViewModel viewModel;

    public AudioRecordCallback(AudioRecordViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    // kind 0: record list loaded, 1: transcription data, 2: record to delete, otherwise: delete result
    @Override
    public final void onSuccess2(Object nullable) {
        switch (this.kind) {
            case 0: {
                List records = (List) nullable;
                ArrayList result = new ArrayList();
                for (RecordInfoEntity entity : (List<RecordInfoEntity>) records) {
                    AudioRecordListItem item = new AudioRecordListItem();
                    item.setId(entity.id);
                    item.setAddTime(entity.addTime);
                    item.setDuration(entity.duration);

                    // An empty title falls back to the add time formatted by AppUtils, so every
                    // item has a title.
                    String title = entity.title;
                    if (TextUtils.isEmpty(title)) {
                        title = AppUtils.formatTime(item.getAddTime());
                    }
                    item.setTitle(title);
                    result.add(item);
                }
                // recordList is created here on first use if it has not been set yet.
                if (this.viewModel.recordList == null) {
                    this.viewModel.recordList = new androidx.lifecycle.AnyThreadLiveData();
                }
                this.viewModel.recordList.i(result);
                break;
            }
            case 1:
                this.viewModel.raasrData = (RAASRData) nullable;
                break;
            case 2: {
                RecordInfoEntity entity = (RecordInfoEntity) nullable;
                EntityRepository repository = RepositoryHolder.repository;
                // This new kind-3 callback receives the EntityTask's Boolean result.
                AudioRecordCallback callback = new AudioRecordCallback(this.viewModel, 3);
                EntityTask task = new EntityTask(repository, callback, entity.id, 3);
                EntityRepository.executor.execute(task);
                break;
            }
            default: {
                Boolean success = (Boolean) nullable;
                Logger.debug("AudioRecordViewModel", "deleteRecord result " + success);
                if (success) {
                    EntityRepository repository = RepositoryHolder.repository;
                    AudioRecordCallback callback = new AudioRecordCallback(this.viewModel, 0);
                    ListQueryTask task = new ListQueryTask(repository, callback, 1);
                    EntityRepository.executor.execute(task);
                }
                break;
            }
        }
    }

}
