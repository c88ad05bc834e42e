/*
 * Shows the assistant and wake-tip dialog fragments from a plain FragmentActivity and records
 * every ChoiceListener call as text in one shared list, so each test checks both which calls came
 * and in what order. The wake tip reads its wake word from the static SettingsHolder.settings,
 * which is set before the fragment is shown.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.speech.SettingsHolder;

/** The voice dialogs of the AI home screen: the assistant's three modes and the wake-word tip. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantDialogFragmentTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> got = new ArrayList<>();
    private final ChoiceListener listener = new ChoiceListener() {
        public void onChoice(int position) { got.add("choice " + position); }
        public void onTaskReady(VoiceAssistantTask task) { got.add("task"); }
        public void onDismiss() { got.add("dismiss"); }
    };

    @Test
    public void assistantOffersThreeModesAndHandsBackTheChosenOne() {
        SimulInterpDialogFragment dialog = new SimulInterpDialogFragment();
        dialog.dismissListener = listener;
        dialog.show(activity.getSupportFragmentManager(), "voice");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = dialog.getDialog();
        for (int id : new int[] {R.id.tv_option_one, R.id.tv_option_two, R.id.tv_option_three}) {
            assertTrue(((TextView) d.findViewById(id)).getText().length() > 0);
        }
        d.findViewById(R.id.tv_option_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // The second option is position 1, and onDismiss is reported before onChoice.
        assertEquals(Arrays.asList("dismiss", "choice 1"), got);
    }

    @Test
    public void wakeTipNamesTheWakeWordAndClosesAfterTenSeconds() {
        SettingsHolder.settings.wakeWord = "Hello Elephant";
        VoiceTipDialogFragment tip = new VoiceTipDialogFragment();
        tip.listener = listener;
        tip.showDialog(activity.getSupportFragmentManager(), "tip");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = tip.getDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_voice_tip)).getText().toString().contains("Hello Elephant"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        // The assertions below show that refresh restarts the ten-second countdown: 9 s after it,
        // 18 s in all, the tip still shows, and 10.5 s after it, 19.5 s in all, it is gone.
        tip.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(d.isShowing());
        // Closing on the timer reports only onDismiss, with no choice.
        assertEquals(Arrays.asList("dismiss"), got);
    }
}
