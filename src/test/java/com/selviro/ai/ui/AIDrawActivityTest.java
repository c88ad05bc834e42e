/*
 * Drives the drawing screen from prompt to cleared history under Robolectric. An empty prompt is
 * refused with a toast. A typed prompt becomes two adapter rows: the prompt, then a type-1 row
 * whose file holds the picture. That picture must reach an ImageView in the list. The clear button
 * and its confirm dialog then empty the list and the stored cache preference. The main looper is
 * advanced by hand between steps, and AiScreens.later and await give the one-second gap and the
 * polling that the background work needs.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.time.Duration;

import app.detector.TaggedTask;
import app.speech.SettingsHolder;

/** The drawing job: a typed prompt is listed and drawn, the picture is shown, and "clear" deletes the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as on a phone
public class AIDrawActivityTest {

    @Test
    public void promptIsDrawnShownAndClearedAway() throws Exception {
        // useGpt is a static setting, so it is set before the screen is built and stays false for
        // any later test in the same run.
        SettingsHolder.settings.useGpt = false;
        AIDrawActivity draw = Robolectric.buildActivity(AIDrawActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the send button drops taps in the first second of uptime
        draw.binding.ivSend.performClick();
        // The two seconds already run let this first tap through, and with no text the only result
        // is the please_input_draw toast.
        assertEquals(draw.getString(R.string.please_input_draw), ShadowToast.getTextOfLatestToast());

        draw.binding.etInput.setText("a red cat");
        // The tap just made restarts the button's one-second throttle, so 1.1 s of looper time
        // must pass before the real send counts.
        AiScreens.later();
        draw.binding.ivSend.performClick();
        // Waits for exactly two rows with the second of type 1. await gives up after 200 polls of
        // 25 ms, about five seconds, so a stuck job fails the asserts below instead of hanging.
        AiScreens.await(() -> draw.adapter.getCurrentList().size() == 2 && ((AIChatListItem) draw.adapter.getCurrentList().get(1)).getType() == 1);
        List<AIChatListItem> rows = (List<AIChatListItem>) draw.adapter.getCurrentList();
        assertEquals("a red cat", rows.get(0).getMsg());
        // A non-empty file at the row's path shows the picture was written to disk, not only
        // listed.
        assertTrue(new File(rows.get(1).getFilePath()).length() > 0);
        // The row's ImageView gets its bitmap after binding, so the view tree is searched again
        // until a BitmapDrawable turns up.
        AiScreens.await(() -> shown((ViewGroup) draw.binding.rvConv) != null);
        assertTrue(shown((ViewGroup) draw.binding.rvConv).getBitmap().getWidth() > 0);

        draw.binding.ivClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the OK button of the confirm dialog deletes, so the looper is idled first to show
        // the dialog and then its tv_ok view is clicked.
        draw.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        AiScreens.await(() -> draw.adapter.getCurrentList().isEmpty());
        assertTrue(draw.adapter.getCurrentList().isEmpty());
        // The preference is read with "none" as its default, so getting "" means the key holds an
        // empty value rather than being absent.
        assertEquals("", TaggedTask.getInstance().getStringPref("ai_draw_cache", "none"));
    }

    /** The drawn picture as an image row shows it. */
    private static BitmapDrawable shown(ViewGroup view) {
        // Searches depth first and returns the first ImageView holding a BitmapDrawable. It
        // returns null when there is none, which the await above reads as not yet shown.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView && ((ImageView) view.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                return (BitmapDrawable) ((ImageView) view.getChildAt(i)).getDrawable();
            }
            // Nested groups such as row layouts are searched in turn, and a null from one branch
            // lets the loop go on to the next child.
            if (view.getChildAt(i) instanceof ViewGroup) {
                BitmapDrawable found = shown((ViewGroup) view.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
