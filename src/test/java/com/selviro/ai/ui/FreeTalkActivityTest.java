/*
 * Covers the free talk screen. Swapping the stored ft_lang pair updates both labels and is kept
 * for a new screen. Within one running session, speech is sorted by language: after the first tap
 * the recorder hears a Chinese phrase and is then given English, and each becomes its own row,
 * Role.A for the input language and Role.B for the output, with its translation. The @After method
 * closes screens opened through AiScreens.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.audio.LanguageUtils;
import app.detector.TaggedTask;

/** The free talk job: talk in either language goes to its speaker's row, translated; the language pair swaps and is kept. */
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

        // A fresh screen that starts with en→cn proves the swap was written to the preferences.
        FreeTalkActivity again = Robolectric.buildActivity(FreeTalkActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }

    @Test
    public void talkInBothLanguagesIsSortedBySpeakerAndTranslated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        TaggedTask.getInstance().putStringPref("ft_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("ft_lang_out", "en");
        FreeTalkActivity screen = AiScreens.open(FreeTalkActivity.class, null);
        AiScreens.later();
        // speak installs a new source with its read count at zero, so the phrase is heard once and
        // then silence follows.
        AiScreens.speak("\u4f60\u597d\u670b\u53cb");
        screen.binding.ivFreeTalk.performClick();
        AiScreens.await(() -> screen.adapter.getItemCount() == 1);
        // The source is swapped while recording goes on, with no second tap, so both rows come
        // from one session.
        AiScreens.speak("thank you");
        AiScreens.await(() -> screen.adapter.getItemCount() == 2);
        AiScreens.later();
        // The second tap ends the session, and the 1.1 s before it lets the throttled button take
        // it.
        screen.binding.ivFreeTalk.performClick();
        List<ChatListItem> rows = (List<ChatListItem>) screen.adapter.getCurrentList();
        assertEquals(2, rows.size());
        assertEquals(Role.A, rows.get(0).getRole());
        // Rows keep the order they were spoken in, and the language heard, not the order, decides
        // the role.
        assertEquals("\u4f60\u597d\u670b\u53cb (cn\u2192en)", rows.get(0).getTrans());
        assertEquals(Role.B, rows.get(1).getRole());
        assertEquals("thank you (en\u2192cn)", rows.get(1).getTrans());
    }

    @After
    public void quiet() {
        AiScreens.close();
    }
}
