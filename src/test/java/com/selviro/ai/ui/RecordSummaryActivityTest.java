/*
 * Checks a saved recording's page, opened with the row id as the id extra. Each test inserts a
 * RecordInfoEntity whose listData is a Gson JSON array of transcript parts, opens the page, and
 * waits for the executor and the main looper before reading views. The first test reads title,
 * summary and part count. It then uses the origin and summary tabs with the copy icon to check
 * that the clipboard gets whichever text the chosen tab shows. The second test starts with no
 * summary, has the summary tab request one, and checks both the summary shown and the one written
 * back to the same row.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;
import backend.BackendServer;

/** A saved recording's page: title, transcript parts and summary from the store, copy of the text shown, and a summary made on request. */
@RunWith(RobolectricTestRunner.class)
public class RecordSummaryActivityTest {

    @Test
    public void showsTheStoredRecordAndCopiesWhatIsShown() throws Exception {
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        RecordInfoEntity record = new RecordInfoEntity();
        record.title = "Standup";
        record.textData = "we ship friday";
        record.summaryData = "Release on Friday";
        record.filePath = "/data/rec/1.pcm";
        // Two parts are serialised into listData, and the adapter count of 2 asserted below is
        // expected from them.
        record.listData = new com.google.gson.Gson().toJson(Arrays.asList(
                new RecordPartListItem("1", "we ship", 0L), new RecordPartListItem("2", "friday", 1000L)));
        // The value returned by insertRecord is used as the row id and passed to the page as its
        // id extra.
        long id = EntityRepository.executor.submit(() -> RepositoryHolder.repository.database.recordDao().insertRecord(record)).get();

        RecordSummaryActivity screen = Robolectric.buildActivity(RecordSummaryActivity.class, new Intent().putExtra("id", id)).setup().get();
        EntityRepository.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Standup", screen.binding.tvTitle.getText().toString());
        assertEquals("Release on Friday", screen.binding.tvSummary.getText().toString());
        assertEquals(2, screen.adapter.getItemCount());

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tab is clicked before the copy icon because the copied text follows the tab shown:
        // origin gives textData, summary gives summaryData.
        screen.binding.tvTextOrigin.performClick();
        screen.binding.ivCopy.performClick();
        assertEquals("we ship friday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AiScreens.later();
        screen.binding.tvTextSummary.performClick();
        screen.binding.ivCopy.performClick();
        assertEquals("Release on Friday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theSummaryTabAsksTheServiceAndKeepsItsSummary() throws Exception {
        // The local backend is started before the screen is built, so it is running when the
        // summary tab sends its request.
        BackendServer.local();
        SettingsHolder.settings.useAzure = false;
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        RecordInfoEntity record = new RecordInfoEntity();
        record.title = "Standup";
        record.textData = "We ship on Friday. Then we rest. Then we plan.";
        // The whole text is a single part, and the summary expected below is its first two
        // sentences out of three.
        record.listData = new com.google.gson.Gson().toJson(Arrays.asList(new RecordPartListItem("1", record.textData, 0L)));
        long id = EntityRepository.executor.submit(() -> RepositoryHolder.repository.database.recordDao().insertRecord(record)).get();

        RecordSummaryActivity screen = Robolectric.buildActivity(RecordSummaryActivity.class, new Intent().putExtra("id", id)).setup().get();
        EntityRepository.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A row saved without summaryData shows an empty summary until the summary tab is used.
        assertEquals("", screen.binding.tvSummary.getText().toString());
        AiScreens.later();
        screen.binding.tvTextSummary.performClick();
        AiScreens.await(() -> screen.viewModel.scheduledTask != null); // the summary task is made; its result is polled
        AiScreens.later(); // the service's estimated time passes
        AiScreens.await(() -> screen.binding.tvSummary.length() > 0);
        assertEquals("We ship on Friday. Then we rest.", screen.binding.tvSummary.getText().toString());
        // The executor is waited on once more before the row is read, so the write of the summary
        // has run before it is queried.
        EntityRepository.executor.submit(() -> { }).get();
        try (Cursor kept = RepositoryHolder.repository.database.getOpenHelper().getReadableDatabase()
                .query("select title, summary_data from record_info where id = ?", new Object[]{id})) {
            kept.moveToFirst();
            assertEquals("Standup", kept.getString(0));
            assertEquals("We ship on Friday. Then we rest.", kept.getString(1));
        }
    }
}
