/*
 * Checks the AI settings screen against the shared SettingsHolder and TaggedTask stores. With
 * localeMode at 50 the speed shows as normal. Picking wheel position 2 and confirming shows fast
 * and stores 70, both in localeMode and under tts_voice_speed. Turning on the wake-up switch sets
 * pendingSync and stores 1 under voice_wake_up.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.detector.TaggedTask;
import app.speech.SettingsHolder;

/** AI settings: the voice speed picked in the wheel is shown and stored; the wake-up switch is stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void pickedSpeedAndWakeUpAreShownAndStored() {
        // Both fields are set first because SettingsHolder.settings is static and may hold values
        // from earlier tests; 50 is expected to read as normal and 70 as fast.
        SettingsHolder.settings.localeMode = 50;
        SettingsHolder.settings.pendingSync = false;
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(screen.getString(R.string.normal), screen.binding.tvTtsSpeed.getText().toString());

        screen.binding.llVoiceSpeed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = screen.ttsSettingsStore.getDialog();
        ((OptionWheelLayout) picker.findViewById(R.id.wheel_option)).setDefaultPosition(2);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals(screen.getString(R.string.fast), screen.binding.tvTtsSpeed.getText().toString());
        assertEquals(70, SettingsHolder.settings.localeMode);
        assertEquals(70, TaggedTask.getInstance().getIntPref("tts_voice_speed", 0));

        screen.binding.swVoiceWakeUp.setChecked(true);
        assertTrue(SettingsHolder.settings.pendingSync);
        assertEquals(1, TaggedTask.getInstance().getIntPref("voice_wake_up", 0));
    }
}
