/*
 * Holds the state of a recording screen and saves a finished transcription as a database record.
 * The constructor picks one of two ChatUiHost implementations from a settings flag. raasrData is
 * filled from outside, for example by a kind-1 AudioRecordCallback, and must be present before
 * saveRecord does anything. saveRecord builds a RecordInfoEntity and hands it to a SaveRecordTask
 * on the shared repository executor, with the result routed through a CallbackDispatcher.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.RAASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.ai.model.ChatUiHost;
import app.ai.model.RaasrFileModel;
import app.ai.model.RaasrModelImpl;
import app.callback2.CallbackDispatcher;
import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;
import media2.JsonUtil;
import text.StringUtils;
import worker.SaveRecordTask;
import util.AppUtils;

public final class AudioRecordViewModel extends ViewModel {

    public final ChatUiHost repository;

    public androidx.lifecycle.AnyThreadLiveData recordList;

    public RAASRData raasrData;

    public AudioRecordViewModel() {
        if (SettingsHolder.settings.useAltModel) {
            this.repository = new RaasrFileModel();
        } else {
            this.repository = new RaasrModelImpl();
        }
    }

    @Override
    public final void onCleared() {
        this.repository.onStart();
    }

    public final void saveRecord(String name, final CallbackDispatcher resultCallback) {
        // A blank name is replaced by the current time formatted by AppUtils.
        if (StringUtils.isBlank(name)) {
            name = AppUtils.formatTime(System.currentTimeMillis());
        }

        final RAASRData raasrData = this.raasrData;
        // Without transcription data the method returns early and resultCallback is never invoked.
        if (raasrData == null) return;

        List partList = new ArrayList();
        List<RAASRData.RAASRPartData> partDataList = raasrData.getPartDataList();
        // Each part keeps the order id of the whole transcription together with its own data and
        // start time.
        for (RAASRData.RAASRPartData p : partDataList) {
            RecordPartListItem item = new RecordPartListItem(raasrData.getOrderId(), p.getData(), p.getStartTime());
            partList.add(item);
        }

        final RecordInfoEntity entity = new RecordInfoEntity();
        entity.title = name;
        entity.addTime = System.currentTimeMillis();
        entity.duration = raasrData.getDuration();
        // Gson needs the type token to keep the list's element type when serialising.
        entity.listData = JsonUtil.toJson(partList, new RecordPartListToken().getType());
        entity.textData = raasrData.getTextData();
        entity.filePath = raasrData.getAudioFilePath();
        EntityRepository entityRepository = RepositoryHolder.repository;
        SaveRecordTask wrapper = new SaveRecordTask(entityRepository, new CallbackDispatcher(20, resultCallback), entity, 22);
        EntityRepository.executor.execute(wrapper);
    }
}
