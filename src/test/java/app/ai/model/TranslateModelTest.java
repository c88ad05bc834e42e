/*
 * Drives TranslateModel, whose translate hands a TranslateData to the callback before it returns.
 * The result carries the requested tag, and the language pair is appended in brackets. The model
 * built with 0 reaches Japanese from English in two steps through Chinese. The one built with 1
 * goes directly. Empty text and a request made while the model is busy produce no callback.
 */
package app.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selviro.ai.data.TranslateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Translation: text in, the translation (marked with its language pair) out, tagged as asked. */
@RunWith(RobolectricTestRunner.class)
public class TranslateModelTest {

    @Test
    public void textIsTranslatedToChinese() {
        TranslateModel model = new TranslateModel(0);
        List<TranslateData> got = new ArrayList<>();
        // got can be checked right away because the callback runs synchronously.
        model.translate("t1", "en", "cn", "Good morning", d -> got.add((TranslateData) d));
        assertEquals(1, got.size());
        assertEquals("t1", got.get(0).getTag());
        assertEquals("Good morning", got.get(0).getSrcText());
        assertEquals("Good morning (en\u2192cn)", got.get(0).getOutText());
        // translating is cleared again once the result has been delivered.
        assertFalse(model.translating);
    }

    @Test
    public void pivotThroughChineseDirectOverseasAndDroppedRequests() {
        TranslateModel model = new TranslateModel(0);
        List<TranslateData> got = new ArrayList<>();
        TranslateCallback cb = d -> got.add((TranslateData) d);
        model.translate("t", "en", "ja", "Hi", cb);
        // In the two-step case srcText is the Chinese intermediate "Hi (en→cn)", while srcLang and
        // outLang still give the outer pair en and ja.
        assertEquals("Hi (en\u2192cn)", got.get(0).getSrcText());
        assertEquals("Hi (en\u2192cn) (cn\u2192ja)", got.get(0).getOutText());
        assertEquals("en", got.get(0).getSrcLang());
        assertEquals("ja", got.get(0).getOutLang());
        // Empty text adds nothing to got.
        model.translate("t", "en", "cn", "", cb);
        // translating set true with a fresh lastTime makes the model look busy, so the "busy"
        // request is dropped and got stays at one item.
        model.translating = true;
        model.lastTime = System.currentTimeMillis();
        model.translate("t", "en", "cn", "busy", cb);
        assertEquals(1, got.size());
        TranslateModel oversea = new TranslateModel(1);
        oversea.translate("o", "en", "ja", "Hi", cb);
        assertEquals("Hi (en\u2192ja)", got.get(1).getOutText());
        assertFalse(oversea.translating);
    }
}
