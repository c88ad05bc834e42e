/*
 * Drives the conversation translation screen. The first test swaps the stored language pair with
 * ivChange, checks every label, and has a fresh screen read the swap back from the ct_lang_in and
 * ct_lang_out preferences. The second feeds two turns through the recorder, A speaking Chinese and
 * B English, and waits for each translated row before ending that turn. The @After method resets
 * useRemote and closes the screens opened through AiScreens.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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
import app.speech.SettingsHolder;

/** The conversation translation job: each speaker's turn is translated once into the other's language; the pair swaps and is kept. */
@RunWith(RobolectricTestRunner.class)
public class ConvTranslationActivityTest {

    @Test
    public void swappingLanguagesShowsAndKeepsThePair() {
        // The pair is stored before the screen is built, so it starts from cn→en whatever an
        // earlier test left.
        TaggedTask.getInstance().putStringPref("ct_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("ct_lang_out", "en");
        ConvTranslationActivity screen = Robolectric.buildActivity(ConvTranslationActivity.class).setup().get();
        String cn = LanguageUtils.getLanguageName(screen, "cn"), en = LanguageUtils.getLanguageName(screen, "en");
        assertEquals(cn, screen.binding.tvLanguageIn.getText().toString());
        screen.binding.ivChange.performClick();
        assertEquals(en, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageOut.getText().toString());
        // The A and B labels must follow the swap as well as the in and out labels.
        assertEquals(en, screen.binding.tvLanguageA.getText().toString());
        assertEquals(cn, screen.binding.tvLanguageB.getText().toString());
        // A second screen that starts with en→cn proves the swap was written back to the
        // preferences.
        ConvTranslationActivity again = Robolectric.buildActivity(ConvTranslationActivity.class).setup().get();
        assertEquals(en, again.binding.tvLanguageIn.getText().toString());
        assertEquals(cn, again.binding.tvLanguageOut.getText().toString());
    }

    @Test
    public void eachSpeakerIsTranslatedOnceIntoTheOthersLanguage() throws Exception {
        AiScreens.started();
        SettingsHolder.settings.useRemote = true; // the oversea engine, whose sentences are translated apart
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        TaggedTask.getInstance().putStringPref("ct_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("ct_lang_out", "en");
        ConvTranslationActivity screen = AiScreens.open(ConvTranslationActivity.class, null);
        AiScreens.later();
        // B's words come in two pieces, one per recorder read, and the asserts below expect them
        // joined as "thank you".
        String[][] turns = {{"\u4f60\u597d"}, {"thank", "you"}};
        for (int turn = 0; turn < 2; turn++) {
            AiScreens.speak(turns[turn]);
            View talk = turn == 0 ? screen.binding.ivTalkA : screen.binding.ivTalkB;
            talk.performClick();
            // An effectively final copy is needed for the lambda: turn 0 waits for one row, turn 1
            // for two.
            int rows = turn + 1;
            // Waiting for a non-empty translation, not just the row, makes sure the turn's result
            // is in before it is ended.
            AiScreens.await(() -> screen.adapter.getCurrentList().size() == rows
                    && !((ChatListItem) screen.adapter.getCurrentList().get(rows - 1)).getTrans().isEmpty());
            AiScreens.later();
            talk.performClick(); // the same button ends the turn
            // The next turn starts only once the engine has stopped recording, so one turn's audio
            // can't run into the next.
            AiScreens.await(() -> !screen.viewModel.engine.isRecording());
            AiScreens.later();
        }
        List<ChatListItem> rows = (List<ChatListItem>) screen.adapter.getCurrentList();
        assertEquals(2, rows.size());
        assertEquals(Role.A, rows.get(0).getRole());
        assertEquals("\u4f60\u597d", rows.get(0).getSrc());
        // Each row is translated once in its own direction: A's text cn→en and B's en→cn.
        assertEquals("\u4f60\u597d (cn\u2192en)", rows.get(0).getTrans());
        assertEquals(Role.B, rows.get(1).getRole());
        assertEquals("thank you", rows.get(1).getSrc());
        assertEquals("thank you (en\u2192cn)", rows.get(1).getTrans());
    }

    @After
    public void quiet() {
        // useRemote is static, so it is put back to false for the tests that follow.
        SettingsHolder.settings.useRemote = false;
        AiScreens.close();
    }
}
