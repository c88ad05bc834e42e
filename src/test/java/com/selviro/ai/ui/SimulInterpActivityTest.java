/*
 * Checks the simultaneous interpretation screen in three ways. The swap icon exchanges the two
 * language labels and writes the new pair under si_lang_in and si_lang_out. A recognition result
 * delivered through a CallbackDispatcher while loading is set adds a list item with its source
 * text, even though its translation is empty. A full run through AiScreens records a spoken
 * sentence, waits for its translation, saves the session and follows the list icon to a list
 * screen showing one saved session.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.SimulInterpListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback2.CallbackDispatcher;
import app.detector.TaggedTask;
import app.speech.EntityRepository;
import app.speech.RepositoryHolder;

/** Simultaneous interpretation: what is said is interpreted, saved and listed; the language pair swaps and is kept. */
@RunWith(RobolectricTestRunner.class)
public class SimulInterpActivityTest {

    @Test
    public void swapsTheLanguagePairAndKeepsIt() {
        SimulInterpActivity screen = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        String in = screen.binding.tvLanguageIn.getText().toString();
        String out = screen.binding.tvLanguageOut.getText().toString();
        // The source language starts as cn, so after one swap the stored pair must be en in and cn
        // out.
        assertEquals("cn", screen.sourceLang);

        screen.binding.ivChange.performClick();
        assertEquals(out, screen.binding.tvLanguageIn.getText().toString());
        assertEquals(in, screen.binding.tvLanguageOut.getText().toString());
        assertEquals("en", TaggedTask.getInstance().getStringPref("si_lang_in", ""));
        assertEquals("cn", TaggedTask.getInstance().getStringPref("si_lang_out", ""));
    }

    @Test
    public void aSentenceStillBeingSpokenIsListed() {
        SimulInterpActivity screen = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        screen.viewModel.loading = true;
        // The RTASRData carries source text with an empty translation, and it must still produce
        // one cached item.
        new CallbackDispatcher(25, screen.viewModel).onSuccess2(new RTASRData("SimulInterp", "s1", 1, "cn", "\u4eca\u5929", 0, "en", ""));
        assertEquals(1, screen.viewModel.cachedItems.size());
        assertEquals("\u4eca\u5929", ((SimulInterpListItem) screen.viewModel.cachedItems.get(0)).getSrc());
    }

    @Test
    public void interpretationIsSavedAndListed() throws Exception {
        AiScreens.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        // The pair is stored before the screen opens, and the translation expected below carries
        // its cn to en tag.
        TaggedTask.getInstance().putStringPref("si_lang_in", "cn");
        TaggedTask.getInstance().putStringPref("si_lang_out", "en");
        SimulInterpActivity screen = AiScreens.open(SimulInterpActivity.class, null);
        AiScreens.later();
        AiScreens.speak("\u4eca\u5929\u5f00\u4f1a");
        screen.binding.ivRecordStart.performClick();
        // The wait needs a first item and a non-empty translation on it, because an item can be
        // listed before its translation arrives, as the previous test shows.
        AiScreens.await(() -> !screen.viewModel.cachedItems.isEmpty()
                && !((SimulInterpListItem) screen.viewModel.cachedItems.get(0)).getTran().isEmpty());
        SimulInterpListItem line = (SimulInterpListItem) screen.viewModel.cachedItems.get(0);
        assertEquals("\u4eca\u5929\u5f00\u4f1a", line.getSrc());
        assertEquals("\u4eca\u5929\u5f00\u4f1a (cn\u2192en)", line.getTran());
        AiScreens.later();
        screen.binding.ivSave.performClick();
        // The save's write is waited on through the executor before the list is opened, so the
        // list's load sees the saved row.
        EntityRepository.executor.submit(() -> { }).get();

        screen.binding.ivList.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The list screen is built from the intent that the list icon started, so any extras on
        // that intent reach it.
        SimulInterpListActivity list = Robolectric.buildActivity(SimulInterpListActivity.class, next).setup().get();
        EntityRepository.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.adapter.getItemCount());
    }

    @After
    public void quiet() {
        AiScreens.close();
    }
}
