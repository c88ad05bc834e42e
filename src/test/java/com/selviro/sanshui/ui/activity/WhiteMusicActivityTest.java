package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import app.core.MultiTaskHolder;

/** White noise: a track picked from the source list plays (the button shows pause), and a tap on the button stops it. */
@RunWith(RobolectricTestRunner.class)
public class WhiteMusicActivityTest {

    @Test
    public void pickedTrackPlaysAndTheButtonStopsIt() {
        WhiteMusicActivity screen = Robolectric.buildActivity(WhiteMusicActivity.class).setup().get();
        screen.findViewById(R.id.iv_select_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the server's list (no server runs in tests) as the source dialog would receive it
        screen.noiseSource.adapter.submitList(Collections.singletonList(rain()));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.noiseSource.getDialog().findViewById(R.id.rv_content);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.noiseSource.isAdded());
        assertEquals("Rain", ((TextView) screen.findViewById(R.id.tv_noise_name)).getText().toString());
        assertTrue(MultiTaskHolder.getInstance().readString("current_white_noise", "").contains("Rain"));
        TextView state = screen.findViewById(R.id.tv_play_pause);
        assertEquals(screen.getString(R.string.pause), state.getText().toString());
        screen.findViewById(R.id.iv_play_or_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.play_or_pause), state.getText().toString());
    }

    /** A track the player knows how to open (60 s long). */
    public static MusicData rain() {
        MusicData music = new MusicData();
        music.setId("rain-1");
        music.setName("Rain");
        music.setFilePath("/sdcard/rain.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getFilePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return music;
    }
}
