package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.ai.data.AIChatListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.time.Duration;

import app.detector.TaggedTask;

/** The chat job: a typed question is listed and the Spark model's answer to it streams into the next row. */
@RunWith(RobolectricTestRunner.class)
public class AIChatActivityTest {

    @Test
    public void typedQuestionIsListedAndAnswered() throws Exception {
        TaggedTask.getInstance().putStringPref("ai_chat_cache", "");
        ActivityController<AIChatActivity> screen = Robolectric.buildActivity(AIChatActivity.class).setup();
        AIChatActivity chat = screen.get();
        chat.binding.etInput.setText("hello spark");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the send button drops taps in the first second of uptime
        chat.binding.ivSend.performClick();
        assertEquals("", chat.binding.etInput.getText().toString());
        List<AIChatListItem> rows = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = chat.adapter.getCurrentList();
            if (!chat.viewModel.session.isBusy() && texts(rows).contains(")")) break;
            Thread.sleep(50);
        }
        // the model answers on its own thread, so the two rows may come in either order
        assertEquals(2, rows.size());
        assertTrue(texts(rows), texts(rows).startsWith("hello spark|") || texts(rows).endsWith("|hello spark"));
        assertTrue(texts(rows), texts(rows).contains("You said: hello spark"));
        // leaving the screen keeps the conversation for the next visit
        screen.pause().stop().destroy();
        AIChatActivity again = Robolectric.buildActivity(AIChatActivity.class).setup().get();
        for (int i = 0; i < 40 && again.adapter.getCurrentList().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(texts(rows), texts(again.adapter.getCurrentList()));
    }

    private static String texts(List<AIChatListItem> rows) {
        StringBuilder b = new StringBuilder();
        for (AIChatListItem row : rows) b.append(b.length() > 0 ? "|" : "").append(row.getMsg());
        return b.toString();
    }
}
