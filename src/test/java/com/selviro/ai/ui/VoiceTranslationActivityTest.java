/*
 * Exercises the voice translation screen. The language pair is written through TaggedTask before
 * the activity is built, and touch events on the talk button start and end a recording, while the
 * test waits on the view model's store for recording to stop. AiScreens prepares the speech side,
 * and speak gives the words the talk will yield; with no words the talk is silent. The
 * alternate-model flag and the default uncaught exception handler are process-wide, so the
 * silent-talk test restores both in a finally block, and the After hook calls AiScreens.close
 * after every test.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.selviro.ai.data.ChatListItem;

import app.audio.LanguageUtils;
import app.detector.TaggedTask;
import app.speech.SettingsHolder;

/** The voice translation job: the screen is ready once set up (no loading view); held talk is transcribed and translated into one row, a talk with nothing said ends quietly; the language pair swaps and is kept. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationActivityTest {

    @Test
    public void swappingLanguagesShowsAndKeepsThePair() {
        // The pair is stored before the activity is created, because the screen reads it during
        // setup, as the second instance below also shows.
        TaggedTask.getInstance().putStringPref("vt_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("vt_lang_out", "en");
        VoiceTranslationActivity screen = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();
        assertEquals(View.GONE, screen.binding.pbLoading.getVisibility());
        // The expected names come from LanguageUtils rather than from literals, so the test
        // follows the language names in the resources.
        String cn = LanguageUtils.getLanguageName(screen, "cn"), en = LanguageUtils.getLanguageName(screen, "en");
        assertEquals(cn, screen.binding.tvLanguageIn.getText().toString());
        screen.binding.ivChange.performClick();
        assertEquals(en, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageOut.getText().toString());

        // A second, fresh instance shows that the swap was stored and not only displayed.
        VoiceTranslationActivity again = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }

    @Test
    public void heldTalkIsTranscribedAndTranslatedOnce() throws Exception {
        AiScreens.started();
        // useAltModel false selects the default model path, and the silent-talk test below sets it
        // true instead.
        SettingsHolder.settings.useAltModel = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        TaggedTask.getInstance().putStringPref("vt_lang_in", "en");
        TaggedTask.getInstance().putStringPref("vt_lang_out", "cn");
        VoiceTranslationActivity screen = AiScreens.open(VoiceTranslationActivity.class, null);
        AiScreens.speak("good", "morning");
        // Pressing down starts the talk and disables the swap and input-language controls while it
        // lasts, and the up event below comes 100 ms later.
        screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(screen.isTalking);
        assertFalse(screen.binding.ivChange.isEnabled());
        assertFalse(screen.binding.llLanguageIn.isEnabled());
        // The release waits until a row exists, so it comes only after recognition has produced
        // text.
        AiScreens.await(() -> !screen.adapter.getCurrentList().isEmpty());
        screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        // The test waits for the store to stop recording and then drains the main looper, so that
        // isTalking and the re-enabled controls are updated before they are read.
        AiScreens.await(() -> !screen.viewModel.store.isRecording());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isTalking);
        assertTrue(screen.binding.ivChange.isEnabled());
        List<ChatListItem> rows = (List<ChatListItem>) screen.adapter.getCurrentList();
        // Exactly one row is expected: the row that appeared during the hold is the one that
        // receives the translation, not a second row.
        assertEquals(1, rows.size());
        assertEquals("good morning", rows.get(0).getSrc());
        // The expected translation is the source text followed by the pair en→cn in brackets.
        assertEquals("good morning (en\u2192cn)", rows.get(0).getTrans());
    }

    @Test
    public void aTalkWithNothingSaidEndsQuietlyOnTheOverseaEngine() throws Exception {
        AiScreens.started();
        SettingsHolder.settings.useAltModel = true;
        // A copy-on-write list is used because the handler may add to it from a worker thread
        // while the test thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected rather than crashing, so a failure on an
        // empty talk shows up in the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
            VoiceTranslationActivity screen = AiScreens.open(VoiceTranslationActivity.class, null);
            AiScreens.speak();
            screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Waiting for isReady makes the release come once the store is ready, which is the
            // case under test.
            AiScreens.await(() -> screen.viewModel.store.isReady());
            screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
            AiScreens.await(() -> !screen.viewModel.store.isRecording());
            assertFalse(screen.viewModel.store.isRecording());
            assertTrue(crashes.isEmpty());
            assertTrue(screen.adapter.getCurrentList().isEmpty());
        } finally {
            // The handler and the flag are process-wide, so they are restored even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
            SettingsHolder.settings.useAltModel = false;
        }
    }

    @After
    public void quiet() {
        // AiScreens.close runs after every test, so what one test opened does not carry into the
        // next.
        AiScreens.close();
    }
}
