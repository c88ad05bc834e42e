package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording page: the control starts recording; finishing with nothing recorded says it is too short. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void controlStartsRecordingAndAnEmptyOneIsTooShort() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("lang", "cn")).setup().get();
        AiScreens.later();
        screen.binding.ivControl.performClick();
        assertEquals(screen.getString(R.string.recording_recognition), screen.binding.tvRecordMsg.getText().toString());
        assertEquals(screen.getString(R.string.pause), screen.binding.tvControl.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.llSave.getVisibility());

        AiScreens.later();
        screen.binding.llSave.performClick();
        assertEquals(screen.getString(R.string.record_too_short), AiScreens.tip(screen.tipDialog));
    }
}
