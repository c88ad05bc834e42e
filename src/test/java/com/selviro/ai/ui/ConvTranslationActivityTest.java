package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.audio.LanguageUtils;
import app.detector.TaggedTask;

/** The conversation translation job's language pair: the swap turns both speakers' languages round and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ConvTranslationActivityTest {

    @Test
    public void swappingLanguagesShowsAndKeepsThePair() {
        TaggedTask.getInstance().putStringPref("ct_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("ct_lang_out", "en");
        ConvTranslationActivity screen = Robolectric.buildActivity(ConvTranslationActivity.class).setup().get();
        String cn = LanguageUtils.getLanguageName(screen, "cn"), en = LanguageUtils.getLanguageName(screen, "en");
        assertEquals(cn, screen.binding.tvLanguageIn.getText().toString());
        screen.binding.ivChange.performClick();
        assertEquals(en, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageOut.getText().toString());
        assertEquals(en, screen.binding.tvLanguageA.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageB.getText().toString());
        ConvTranslationActivity again = Robolectric.buildActivity(ConvTranslationActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }
}
