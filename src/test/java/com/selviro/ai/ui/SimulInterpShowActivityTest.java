/*
 * Checks a saved interpretation session from list to deletion. A SimulInterpInfoEntity holding two
 * lines as JSON is saved through SaveRecordTask on the repository executor, and its id comes back
 * through the consumer. The list screen then shows one entry, and the show screen opened with that
 * id shows both lines. Confirming the clear dialog finishes the screen, after which an EntityTask
 * lookup of the id yields null.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.RepositoryHolder;
import worker.SaveRecordTask;

/** A saved interpretation: the list shows it, its page shows its lines, and delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class SimulInterpShowActivityTest {

    /**
     * Waits for an empty task on the repository executor, then runs the main looper, so a load
     * queued by a screen has run and its result has reached the views before they are read.
     */
    private static void settle() throws Exception {
        EntityRepository.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedSessionIsListedShownAndDeleted() throws Exception {
        RepositoryHolder.repository.database = null;
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
        entity.srcLanguage = "cn";
        entity.tranLanguage = "en";
        // The TypeToken supplies the generic List type, which a plain class literal cannot
        // express, so the two lines are written as a JSON array of SimulInterpListItem.
        entity.data = media2.JsonUtil.toJson(Arrays.asList(
                new SimulInterpListItem(1, "s1", "你好", "Hello", "cn", "en", 1000L),
                new SimulInterpListItem(2, "s2", "再见", "Goodbye", "cn", "en", 2000L)),
                new com.google.gson.reflect.TypeToken<java.util.List<SimulInterpListItem>>() { }.getType());
        AtomicReference<Object> id = new AtomicReference<>();
        // SaveRecordTask hands its result to id::set, and the test later casts that result to a
        // Long row id.
        EntityRepository.executor.submit(new SaveRecordTask(RepositoryHolder.repository, (app.ai.model.ResultConsumer) id::set, entity, 21)).get();

        SimulInterpListActivity list = Robolectric.buildActivity(SimulInterpListActivity.class).setup().get();
        settle();
        assertEquals(1, list.adapter.getItemCount());

        Intent intent = new Intent().putExtra("id", (Long) id.get());
        SimulInterpShowActivity show = Robolectric.buildActivity(SimulInterpShowActivity.class, intent).setup().get();
        settle();
        assertEquals(2, show.adapter.getItemCount());

        show.binding.ivClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete is confirmed through the tip dialog's tv_ok view once the clear click has
        // opened the dialog and the looper has run.
        show.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(show.isFinishing());
        // found starts as "none" rather than null, so the null asserted below can only have been
        // set by the lookup.
        AtomicReference<Object> found = new AtomicReference<>("none");
        EntityRepository.executor.submit(new EntityTask(RepositoryHolder.repository, found::set, (Long) id.get(), 0)).get();
        assertNull(found.get());
    }
}
