/*
 * Loads one saved recording into live data for its detail screen: title, recognized parts, audio
 * path, transcript text and stored summary. loadEntity fills the holders in that order and stops
 * at the first missing piece, so later holders keep whatever they held before. A single-thread
 * scheduler lives as long as the view model and is shut down when it is cleared.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import media2.JsonUtil;

import text.StringUtils;

public final class RecordViewModel extends ViewModel {
    public long lastTick = -1L;
    public androidx.lifecycle.AnyThreadLiveData recordParts;
    public int retryCount = 0;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture scheduledTask;
    public String summary;
    public androidx.lifecycle.AnyThreadLiveData timeData;
    public androidx.lifecycle.AnyThreadLiveData titleData;
    public androidx.lifecycle.AnyThreadLiveData urlData;
    public boolean hasUrl = false;
    
    public static void loadEntity(RecordViewModel viewModel, RecordInfoEntity entity) {
        if (viewModel.titleData == null) {
            viewModel.titleData = new androidx.lifecycle.AnyThreadLiveData();
        }
        viewModel.titleData.i(entity.title);
        String recordsJson = entity.listData;
        // A record with empty parts JSON shows only its title, and its path, transcript and
        // summary are skipped.
        if (StringUtils.isEmpty(recordsJson)) {
            return;
        }
        List infoListTemp = (List) JsonUtil.fromJson(recordsJson, new RecordPartListTokenAlt().getType());
        // A null or empty parsed list also stops here, before the audio path is published.
        if (infoListTemp == null || infoListTemp.isEmpty()) {
            return;
        }
        if (viewModel.recordParts == null) {
            viewModel.recordParts = new androidx.lifecycle.AnyThreadLiveData();
        }
        viewModel.recordParts.i(infoListTemp);
        if (viewModel.timeData == null) {
            viewModel.timeData = new androidx.lifecycle.AnyThreadLiveData();
        }
        // timeData carries the audio file's path, urlData the summary (as SummaryCallback sets it).
        viewModel.timeData.i(entity.filePath);
        // The transcript goes into a plain field, not live data, so no observer is told of it.
        viewModel.summary = entity.textData;
        String summaryText = entity.summaryData;
        // hasUrl (a summary is there) is set to true here only with a stored summary, so a record
        // without one keeps the earlier value and the summary tab asks for it.
        if (StringUtils.isEmpty(summaryText)) {
            return;
        }
        viewModel.hasUrl = true;
        viewModel.getUrlData().i(summaryText);
    }

    @Override
    public final void onCleared() {
        scheduler.shutdown();
    }

    public final androidx.lifecycle.AnyThreadLiveData getUrlData() {
        if (this.urlData == null) {
            this.urlData = new androidx.lifecycle.AnyThreadLiveData();
        }
        return this.urlData;
    }
}
