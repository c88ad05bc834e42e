/*
 * Drives the machine translation screen under Robolectric. The language pair is written to stored
 * preferences before the activity is built. Text is then typed, the translate view is clicked and
 * the output view is polled until it fills. The first test checks a direct cn to en request. The
 * second checks that an empty field is refused with the hint text as a toast, and that en to ja
 * output for each of two texts shows two legs, en to cn and then cn to ja.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.detector.TaggedTask;

/** The text translation job: typed text in the stored language pair comes back translated (ITS stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MachineTranslationActivityTest {

    @Test
    public void typedTextIsTranslated() throws Exception {
        // The pair is put into preferences before setup so that it is already in place when the
        // activity is created.
        TaggedTask.getInstance().putStringPref("mt_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("mt_lang_out", "en");
        MachineTranslationActivity mt = Robolectric.buildActivity(MachineTranslationActivity.class).setup().get();
        mt.binding.etInputText.setText("你好");
        mt.binding.tvTranslation.performClick();
        String out = "";
        // The output is polled up to 60 times, running main-looper tasks each time and sleeping 50
        // ms after an empty read, so the reply has about 3000 ms to arrive.
        for (int i = 0; i < 60 && out.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            out = mt.binding.tvOutput.getText().toString();
            if (out.isEmpty()) Thread.sleep(50);
        }
        assertTrue(out, out.startsWith("你好") && out.contains("en"));
    }

    @Test
    public void otherPairsGoThroughChineseOneAfterAnotherAndEmptyTextIsRefused() throws Exception {
        TaggedTask.getInstance().putStringPref("mt_lang_in", "en");
        TaggedTask.getInstance().putStringPref("mt_lang_out", "ja");
        MachineTranslationActivity mt = Robolectric.buildActivity(MachineTranslationActivity.class).setup().get();
        assertEquals(mt.getString(R.string.please_input_text_tip), mt.binding.etInputText.getHint().toString());
        mt.binding.tvTranslation.performClick();
        assertEquals(mt.getString(R.string.please_input_text_tip), ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"hello", "bye"}) {
            mt.binding.etInputText.setText(text);
            mt.binding.tvTranslation.performClick();
            String out = "";
            // The loop waits until the output starts with the current text rather than until it is
            // non-empty, because for "bye" the view still holds the "hello" result from the
            // previous round.
            for (int i = 0; i < 60 && !out.startsWith(text); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                out = mt.binding.tvOutput.getText().toString();
                if (!out.startsWith(text)) Thread.sleep(50);
            }
            assertEquals(text + " (en\u2192cn) (cn\u2192ja)", out);
        }
    }
}
