/*
 * Checks, under Robolectric's paused main looper, that a started CountdownView shows the remaining
 * seconds while disabled, then restores its earlier text and enables itself.
 */
package com.selviro.sanshui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The verification-code button of the account screens counts down once a second and then gives its text back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownViewTest {

    @Test
    public void countsDownThenRestoresTextAndEnables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity, null);
        activity.setContentView(view);
        view.setText("Get code");
        view.setTotalTime(3);
        view.start();
        // idle() runs only what is already due without moving the clock, yet the text already
        // reads 2 with a total of 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 s", view.getText().toString());
        assertFalse(view.isEnabled());
        // Two simulated seconds bring it to 0, which is still shown in place of the old text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0 s", view.getText().toString());
        // Only a further second after 0 ends the countdown and restores both the text and the
        // enabled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Get code", view.getText().toString());
        assertTrue(view.isEnabled());
    }
}
