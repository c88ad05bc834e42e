package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.audio.LanguageUtils;
import app.detector.TaggedTask;

/** The free talk job's language pair: the swap button turns it round, shows it and keeps it for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class FreeTalkActivityTest {

    @Test
    public void swappingLanguagesShowsAndKeepsThePair() {
        TaggedTask.getInstance().putStringPref("ft_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("ft_lang_out", "en");
        FreeTalkActivity screen = Robolectric.buildActivity(FreeTalkActivity.class).setup().get();
        String cn = LanguageUtils.getLanguageName(screen, "cn"), en = LanguageUtils.getLanguageName(screen, "en");
        assertEquals(cn, screen.binding.tvLanguageIn.getText().toString());
        screen.binding.ivChange.performClick();
        assertEquals(en, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageOut.getText().toString());

        FreeTalkActivity again = Robolectric.buildActivity(FreeTalkActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }
}
