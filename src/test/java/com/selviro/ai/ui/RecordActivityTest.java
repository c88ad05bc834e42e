/*
 * Exercises the recording screen through the AiScreens helper. Audio permission is granted, a
 * screen is opened with a lang extra, and the control and save views are clicked. In the first
 * test a phrase is spoken before recording starts and the recording service's start is checked.
 * Saving under a typed name then writes one record_info row with title, transcript and a non-empty
 * audio file but no summary, and afterwards the service's stop is checked. The second test saves
 * right after starting, with nothing spoken, and expects the too-short tip.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.service.AudioRecordService;
import com.selviro.sanshui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.speech.EntityRepository;
import app.speech.RepositoryHolder;
import app.speech.SettingsHolder;

/** The recording page: speech is transcribed while recording and saved under a name with its audio; an empty one is too short. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Runs after every test, including one whose assertion failed, so whatever AiScreens set up is
     * closed before the next test.
     */
    @After
    public void quiet() {
        AiScreens.close();
    }

    @Test
    public void speechIsTranscribedAndSavedWithItsAudio() throws Exception {
        AiScreens.started();
        // SettingsHolder.settings is shared static state, so the flag is set here rather than
        // assumed from an earlier test.
        SettingsHolder.settings.useGpt = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        RecordActivity screen = AiScreens.open(RecordActivity.class, new Intent().putExtra("lang", "en"));
        // speak is called before the control click so the phrase is there when recognition begins;
        // the stored transcript is later expected to equal exactly this text.
        AiScreens.speak("we ship on friday");
        AiScreens.later();
        screen.binding.ivControl.performClick();
        assertEquals(screen.getString(R.string.recording_recognition), screen.binding.tvRecordMsg.getText().toString());
        // the recording goes on under the recording service, in the foreground
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioRecordService.class.getName(), service.getComponent().getClassName());
        // Saving is tried only once the view model holds a recognised chunk; the second test shows
        // that saving with nothing recognised gives the too-short tip instead.
        AiScreens.await(() -> !screen.viewModel.chunks.isEmpty());

        AiScreens.later();
        screen.binding.llSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save click opens a naming dialog whose tv_msg view is an EditText here, and the name
        // typed into it is expected as the stored title.
        View name = screen.progressDialog.getDialog().getWindow().getDecorView();
        ((EditText) name.findViewById(R.id.tv_msg)).setText("Standup");
        screen.progressDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // count() waits on the repository executor before querying, so the await sees the row only
        // once the insert has run.
        AiScreens.await(() -> count() == 1);
        try (Cursor saved = RepositoryHolder.repository.database.getOpenHelper().getReadableDatabase()
                .query("select title, text_data, file_path, summary_data from record_info")) {
            saved.moveToFirst();
            assertEquals("Standup", saved.getString(0));
            assertEquals("we ship on friday", saved.getString(1));
            assertTrue(new File(saved.getString(2)).length() > 0);
            assertTrue(saved.isNull(3)); // summarised later, on the record's page
        }
        assertEquals(AudioRecordService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anEmptyRecordingIsTooShort() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity screen = AiScreens.open(RecordActivity.class, new Intent().putExtra("lang", "cn"));
        AiScreens.later();
        screen.binding.ivControl.performClick();
        // After a single click the control reads pause and the save view is visible, so recording
        // has begun even though nothing is spoken.
        assertEquals(screen.getString(R.string.pause), screen.binding.tvControl.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.llSave.getVisibility());

        AiScreens.later();
        screen.binding.llSave.performClick();
        // Nothing was spoken, so this save must end in the too-short tip.
        assertEquals(screen.getString(R.string.record_too_short), AiScreens.tip(screen.tipDialog));
    }

    /**
     * Submits an empty task to the repository executor and waits for it, then returns the
     * record_info row count. Any failure is rethrown as an AssertionError, so callers such as the
     * await lambda need not handle the checked exceptions of get().
     */
    private static int count() {
        try {
            EntityRepository.executor.submit(() -> { }).get();
            try (Cursor c = RepositoryHolder.repository.database.getOpenHelper().getReadableDatabase().query("select count(*) from record_info")) {
                c.moveToFirst();
                return c.getInt(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
