package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.time.Duration;

/** The drawing job: a typed prompt is listed and its placeholder row is replaced by the drawn image. */
@RunWith(RobolectricTestRunner.class)
public class AIDrawActivityTest {

    @Test
    public void promptIsListedAndDrawn() throws Exception {
        AIDrawActivity draw = Robolectric.buildActivity(AIDrawActivity.class).setup().get();
        draw.binding.etInput.setText("a red cat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the send button drops taps in the first second of uptime
        draw.binding.ivSend.performClick();
        String thinking = draw.getString(R.string.generating_content);
        List<AIChatListItem> rows = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = draw.adapter.getCurrentList();
            if (rows.size() == 2 && !thinking.equals(rows.get(0).getMsg()) && !thinking.equals(rows.get(1).getMsg())) break;
            Thread.sleep(50);
        }
        assertEquals(2, rows.size());
        // the image comes from the model's own thread: the prompt row and the image row may come in either order
        AIChatListItem image = "a red cat".equals(rows.get(0).getMsg()) ? rows.get(1) : rows.get(0);
        assertEquals("a red cat", (image == rows.get(1) ? rows.get(0) : rows.get(1)).getMsg());
        assertNotEquals(thinking, image.getMsg());
    }
}
