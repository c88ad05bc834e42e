package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.LanguageUtils;
import app.detector.TaggedTask;

/** The voice translation job's language pair: the swap button turns it round, shows it and keeps it for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationActivityTest {

    @Test
    public void swappingLanguagesShowsAndKeepsThePair() {
        TaggedTask.getInstance().putStringPref("vt_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("vt_lang_out", "en");
        VoiceTranslationActivity screen = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();
        String cn = LanguageUtils.getLanguageName(screen, "cn"), en = LanguageUtils.getLanguageName(screen, "en");
        assertEquals(cn, screen.binding.tvLanguageIn.getText().toString());
        screen.binding.ivChange.performClick();
        assertEquals(en, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageOut.getText().toString());

        VoiceTranslationActivity again = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }

    @Test
    public void holdingTalkLocksTheLanguagesUntilReleased() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        VoiceTranslationActivity screen = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();
        screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(screen.isTalking);
        assertFalse(screen.binding.ivChange.isEnabled());
        assertFalse(screen.binding.llLanguageIn.isEnabled());
        screen.binding.llTalk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isTalking);
        assertTrue(screen.binding.ivChange.isEnabled());
        assertTrue(screen.binding.llLanguageIn.isEnabled());
    }
}
