/*
 * Drives AIChatActivity through an empty send and then two typed turns, waiting each time for the
 * answer to be produced and read aloud. It checks the list rows, and that a new instance reloads
 * the conversation. A second test holds the TtsManager monitor while queuing speech, showing that
 * the queue is filled from another thread that waits for that lock.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import app.detector.TaggedTask;
import app.speech.SettingsHolder;
import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;

/** The chat job: two typed questions are listed, the Spark model answers each, and each answer is read aloud. */
@RunWith(RobolectricTestRunner.class)
public class AIChatActivityTest {

    @Test
    public void twoTurnsAreAnsweredReadAloudAndKept() throws Exception {
        // Clears the cached conversation so rows from an earlier run are not loaded into the list.
        TaggedTask.getInstance().putStringPref("ai_chat_cache", "");
        SettingsHolder.settings.useGpt = false;
        SettingsHolder.settings.ttsEnabled = true;
        List<String> spoken = new ArrayList<>();
        // The listener records begin and end events with their tag, which the waits below poll.
        TtsManagerHolder.ttsManager.addListener(new TtsListener() {
            public void onSpeechBegin(String tag) { spoken.add("begin " + tag); }
            public void onSpeechFinished(String tag) { spoken.add("end " + tag); }
        });
        ActivityController<AIChatActivity> screen = Robolectric.buildActivity(AIChatActivity.class).setup();
        AIChatActivity chat = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the send button drops taps in the first second of uptime
        // The input is still empty here, so the tap only shows the prompt toast.
        chat.binding.ivSend.performClick();
        assertEquals(chat.getString(R.string.please_input_chat), ShadowToast.getTextOfLatestToast());

        for (String question : new String[]{"hello spark", "and now"}) {
            chat.binding.etInput.setText(question);
            AiScreens.later();
            chat.binding.ivSend.performClick();
            assertEquals("", chat.binding.etInput.getText().toString());
            // the model answers on its own thread; the answer is then read aloud
            AiScreens.await(() -> !chat.viewModel.session.isBusy() && spoken.contains("end AIChatViewModel"));
            AiScreens.await(() -> !TtsManagerHolder.ttsManager.playing);
            // Removing the end marker makes the next turn's wait need a fresh one.
            spoken.remove("end AIChatViewModel");
        }
        List<AIChatListItem> rows = chat.adapter.getCurrentList();
        // Rows alternate question and answer, so two turns give four; the joined texts make a
        // failure readable.
        assertEquals(texts(rows), 4, rows.size());
        assertEquals("hello spark", rows.get(0).getMsg());
        assertTrue(rows.get(1).getMsg(), rows.get(1).getMsg().startsWith("You said: hello spark"));
        assertEquals("and now", rows.get(2).getMsg());
        // The second answer repeats the first question, so the earlier turn reaches the model with
        // the new one.
        assertTrue(rows.get(3).getMsg(), rows.get(3).getMsg().startsWith("You said: and now\nBefore that you said: hello spark"));
        assertEquals(2, spoken.stream().filter("begin AIChatViewModel"::equals).count());

        // leaving the screen keeps the conversation for the next visit
        screen.pause().stop().destroy();
        // A new instance must restore the same four rows from the cache.
        AIChatActivity again = Robolectric.buildActivity(AIChatActivity.class).setup().get();
        AiScreens.await(() -> again.adapter.getCurrentList().size() == 4);
        assertEquals(texts(rows), texts(again.adapter.getCurrentList()));
    }

    @Test
    public void anAnswerQueuedWhileTheLastOneEndsWaitsForTheQueueLock() throws Exception {
        TtsManager manager = new TtsManager();
        manager.playing = true; // the last answer is still being read, so this one stays queued
        // Java monitors are reentrant, so if speak queued on this thread it would not block. An
        // empty queue after 500 ms shows the enqueue runs on another thread that waits for this
        // lock.
        synchronized (manager) { // as the engine's thread holds it in playNext
            manager.speak("AIChatViewModel", "hello", "cn");
            Thread.sleep(500);
            assertTrue(manager.pendingQueue.isEmpty());
        }
        // Once the lock is released, the waiting thread adds the item.
        AiScreens.await(() -> manager.pendingQueue.size() == 1);
        assertEquals(1, manager.pendingQueue.size());
        // Shutting the executor down keeps its thread from outliving the test.
        manager.executor.shutdown();
    }

    /**
     * Joins messages with a bar, so rows hello and hi give hello|hi.
     */
    private static String texts(List<AIChatListItem> rows) {
        StringBuilder b = new StringBuilder();
        for (AIChatListItem row : rows) b.append(b.length() > 0 ? "|" : "").append(row.getMsg());
        return b.toString();
    }
}
