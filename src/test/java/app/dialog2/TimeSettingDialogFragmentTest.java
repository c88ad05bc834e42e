/*
 * Sets the static sleep-timer state to a running 90-minute timer and opens the white music
 * screen's timer dialog from its timing button. It then checks that the time wheel starts at what
 * remains and that cancelling leaves the stored minutes unchanged. The static AppFlags fields are
 * reset at the end.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.AppFlags;

/** The white-noise sleep timer dialog opens at the time the running timer has left. */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingDialogFragmentTest {

    @Test
    public void timerDialogOpensAtTheTimeLeft() {
        // a 90-minute timer started ten minutes ago (the confirm path is in StopMusicWorkerTest)
        AppFlags.sleepMinutes = 90;
        // The extra second puts elapsed just over ten minutes, so 90 minus 10 leaves 80 minutes
        // less a second, which rounds down to 79, shown as 1 hour 19 minutes.
        AppFlags.startTime = System.currentTimeMillis() - 10 * 60_000L - 1000;
        WhiteMusicActivity screen = Robolectric.buildActivity(WhiteMusicActivity.class).setup().get();
        screen.findViewById(R.id.iv_timing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = screen.sleepTimer.getDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_title)).getText().length() > 0);
        TimeWheelLayout wheel = d.findViewById(R.id.wheel_time);
        assertEquals(1, wheel.getSelectedHour());
        assertEquals(19, wheel.getSelectedMinute());
        d.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(90, AppFlags.sleepMinutes);
        AppFlags.sleepMinutes = 0;
        AppFlags.startTime = 0;
    }
}
