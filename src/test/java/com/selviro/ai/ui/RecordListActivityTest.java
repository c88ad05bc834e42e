/*
 * Checks the recordings list against a freshly initialised database. With no rows the empty view
 * shows. A record is then inserted on the repository executor and the screen is paused and
 * resumed. After that the adapter holds that one record, the list is visible and the empty view is
 * hidden. Clicking start record then adds the language dialog.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.database.entity.RecordInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.speech.EntityRepository;
import app.speech.RepositoryHolder;

/** The recordings list: empty at first, shows the stored records on return, and a new recording starts with the language choice. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    @Test
    public void showsStoredRecordsAndAsksLanguageForANewOne() throws Exception {
        // The held database is cleared before FeatureAi is initialised, so this test reads and
        // writes the database in place after init rather than one left by an earlier test.
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<RecordListActivity> controller =
                Robolectric.buildActivity(RecordListActivity.class).setup();
        RecordListActivity screen = controller.get();
        // Waits for an empty executor task and runs the main looper, so the first, empty load has
        // reached the views before the empty view is checked.
        EntityRepository.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.binding.emptyView.getVisibility());

        RecordInfoEntity record = new RecordInfoEntity();
        record.title = "Standup";
        record.duration = 5000L;
        // The insert runs on the repository executor and is waited on, so the row exists before
        // the resume reloads the list.
        EntityRepository.executor.submit(() -> RepositoryHolder.repository.database.recordDao().insertRecord(record)).get();
        controller.pause().resume(); // the list is reloaded on every return to the screen
        AiScreens.await(() -> screen.adapter.getItemCount() > 0); // the list differ works off the main thread
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.binding.rvRecords.getVisibility());
        assertEquals(View.INVISIBLE, screen.binding.emptyView.getVisibility());

        screen.binding.tvStartRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded is checked after the looper has run, so the click's dialog transaction has been
        // carried out.
        assertTrue(screen.languageDialog.isAdded());
    }
}
