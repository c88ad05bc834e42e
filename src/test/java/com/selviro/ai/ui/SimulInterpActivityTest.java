package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.detector.TaggedTask;

/** Simultaneous interpretation: the language pair starts as stored (Chinese to English) and the swap is shown and kept. */
@RunWith(RobolectricTestRunner.class)
public class SimulInterpActivityTest {

    @Test
    public void swapsTheLanguagePairAndKeepsIt() {
        SimulInterpActivity screen = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        String in = screen.binding.tvLanguageIn.getText().toString();
        String out = screen.binding.tvLanguageOut.getText().toString();
        assertEquals("cn", screen.sourceLang);

        screen.binding.ivChange.performClick();
        assertEquals(out, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(in, screen.binding.tvLanguageOut.getText().toString());
        assertEquals("en", TaggedTask.getInstance().getStringPref("si_lang_in", ""));
        assertEquals("cn", TaggedTask.getInstance().getStringPref("si_lang_out", ""));
    }
}
