/*
 * Drives the record list screen: start recording opens a two-row language sheet, tapping the
 * second row moves the selected mark to it, and confirming closes the sheet and starts the
 * recording activity with the chosen code as the lang extra. FeatureAi has to be initialised with
 * the application before the screen is built.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording language sheet: the tapped language is marked and the recording starts in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectDialogFragmentTest {

    @Test
    public void recordingStartsInTheTappedLanguage() throws Exception {
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        RecordListActivity screen = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        screen.binding.tvStartRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = screen.languageDialog.getDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_title)).getText().length() > 0);
        RecyclerView list = d.findViewById(R.id.rv_content);
        // Views inside the dialog are not laid out by the test, so the list is measured and laid
        // out by hand at 1000 by 1000; without this it would have no bound child rows.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        // the list diffs on a background thread and posts the new rows
        for (int i = 0; i < 100 && list.getChildAt(1).findViewById(R.id.iv_selected).getVisibility() != View.VISIBLE; i++) {
            // Polls at most 100 times at 20 ms, about two seconds in all; each pass drains the
            // main looper so the posted update runs, then lays out again so the rows rebind.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1000, 1000);
            list.layout(0, 0, 1000, 1000);
        }
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        d.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // Row index 1 is the one tapped above, and its code reaches the intent unchanged.
        assertEquals("en", next.getStringExtra("lang"));
    }
}
