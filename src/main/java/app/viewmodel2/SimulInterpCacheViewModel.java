/*
 * Keeps a simultaneous-interpretation session's items in memory, mirrors them to a string
 * preference, and saves them as a database record. restoreCache reads the preference into
 * cachedItems and publishes a copy, and persistCache writes cachedItems back. saveSession stores
 * the items as a SimulInterpInfoEntity on the repository's executor. The transcription listener is
 * registered when getListData is first called.
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;
import app.ai.model.TranscriptionSession;

import app.callback2.CallbackDispatcher;

import app.detector.TaggedTask;

import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;

import app.ui.actions.ActionCallbacks;

import media2.JsonUtil;

import worker.SaveRecordTask;

public final class SimulInterpCacheViewModel extends ViewModel {
    public final TranscriptionSession asrEngine;
    public final ArrayList cachedItems = new ArrayList();
    public boolean finished;
    public boolean loading;
    /**
     * restoreCache sets this to one past the number of items, so 3 cached items give 4.
     */
    public int pageIndex = 1;
    
    public androidx.lifecycle.AnyThreadLiveData listData;

    public SimulInterpCacheViewModel() {
        if (SettingsHolder.settings.useGpt) {
            this.asrEngine = new RtAsrModel();
        } else {
            this.asrEngine = new RtasrSession();
        }
    }

    @Override
    public final void onCleared() {
        this.asrEngine.release();
    }

    public final void restoreCache() {
        String cachedJson = TaggedTask.getInstance().getStringPref("simul_interp_cache", "");
        if (TextUtils.isEmpty(cachedJson)) {
            return;
        }
        List historyList = (List)JsonUtil.fromJson(cachedJson, new SimulInterpListType().getType());
        // Appends to any items already held rather than replacing them, so a second call adds the
        // stored items again.
        this.cachedItems.addAll(historyList);
        this.pageIndex = this.cachedItems.size() + 1;
        // Observers receive a copy of the restored items, so later changes to cachedItems do not
        // alter it.
        this.getListData().i(new ArrayList(historyList));
    }

    public final androidx.lifecycle.AnyThreadLiveData getListData() {
        if (this.listData == null) {
            this.listData = new androidx.lifecycle.AnyThreadLiveData();
            // Registered once, with the first holder; later calls return the same holder and add
            // no listener.
            app.callback2.CallbackDispatcher callbackBridge = new app.callback2.CallbackDispatcher(25, this);
            this.asrEngine.setResultListener(callbackBridge);
        }
        return this.listData;
    }

    public final void persistCache() {
        ArrayList activeLines = this.cachedItems;
        // An empty list writes nothing, so an earlier stored cache stays in the preference.
        if (activeLines == null || activeLines.isEmpty()) {
            return;
        }
        String json = JsonUtil.toJson(activeLines, new SimulInterpSaveType().getType());
        TaggedTask.getInstance().putStringPref("simul_interp_cache", json);
    }

    public final void saveSession() {
        ArrayList activeLines = this.cachedItems;
        if (activeLines == null || activeLines.isEmpty()) {
            return;
        }
        // Times come from the first and last items but languages from the last only, so a session
        // that switched languages is saved with its final pair.
        SimulInterpListItem first = (SimulInterpListItem)activeLines.get(0);
        SimulInterpListItem last = (SimulInterpListItem)activeLines.get(activeLines.size() - 1);
        SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
        entity.title = "";
        entity.startTime = first.getTime();
        entity.endTime = last.getTime();
        entity.srcLanguage = last.getSrcLang();
        entity.tranLanguage = last.getTranLang();
        entity.data = JsonUtil.toJson(activeLines, new SimulInterpCacheType().getType());
        ExecutorService execPool = EntityRepository.executor;
        EntityRepository handler = RepositoryHolder.repository;
        ActionCallbacks callback = new ActionCallbacks(8, this);
        handler.getClass();
        // This method returns before the save runs; ActionCallbacks kind 8 goes to the task along
        // with the entity.
        SaveRecordTask saveTask = new SaveRecordTask(handler, callback, entity, 21);
        EntityRepository.executor.execute(saveTask);
    }
}
