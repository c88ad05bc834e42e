/*
 * Starts the AI feature on an empty database and exercises the record DAO through the repository's
 * executor, both directly and through ListQueryTask and EntityTask. It inserts two records and
 * checks their list order and fields. It then updates one record found by id, deletes it, and
 * checks that only the other remains.
 */
package com.selviro.ai.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.database.entity.RecordInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.ListQueryTask;
import app.speech.RepositoryHolder;

/** The record_info DAO as the record screens use it: insert, list newest first, find, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class FeatureAiDatabaseTest {

    /**
     * Builds a task whose callback stores its result, runs it on the repository executor and
     * blocks on get(). A result the task delivers after its run ends would be missed.
     */
    private static Object run(java.util.function.Function<app.speech.ResultCallback2, Runnable> task) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        EntityRepository.executor.submit(task.apply(out::set)).get();
        return out.get();
    }

    @Test
    public void recordsAreStoredListedUpdatedAndDeleted() throws Exception {
        RepositoryHolder.repository.database = null; // a fresh install
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        EntityRepository repo = RepositoryHolder.repository;
        RecordInfoEntity first = new RecordInfoEntity();
        first.title = "Standup";
        first.duration = 61000L;
        first.listData = "[]";
        RecordInfoEntity second = new RecordInfoEntity();
        second.title = "Lecture";
        // DAO calls also go through the executor and block on get(), so each insert has finished
        // before the next step.
        long id1 = EntityRepository.executor.submit(() -> repo.database.recordDao().insertRecord(first)).get();
        long id2 = EntityRepository.executor.submit(() -> repo.database.recordDao().insertRecord(second)).get();
        // Insert returns the new row id, which grows with each insert here.
        assertTrue(id2 > id1);

        List<RecordInfoEntity> all = (List<RecordInfoEntity>) run(cb -> new ListQueryTask(repo, cb, 1));
        assertEquals(2, all.size());
        // Lecture was inserted second yet comes first, so the list is newest first.
        assertEquals("Lecture", all.get(0).title);
        assertEquals(61000L, all.get(1).duration);

        RecordInfoEntity found = (RecordInfoEntity) run(cb -> new EntityTask(repo, cb, id1, 1));
        found.summaryData = "short summary";
        // update answers the number of rows it changed: one, for the found record.
        assertEquals(1, (int) EntityRepository.executor.submit(() -> repo.database.recordDao().update(found)).get());
        assertEquals("short summary", ((RecordInfoEntity) run(cb -> new EntityTask(repo, cb, id1, 1))).summaryData);

        // With 3 the task answers TRUE, and the lookup with 1 that follows finds nothing.
        assertEquals(Boolean.TRUE, run(cb -> new EntityTask(repo, cb, id1, 3)));
        assertNull(run(cb -> new EntityTask(repo, cb, id1, 1)));
        all = (List<RecordInfoEntity>) run(cb -> new ListQueryTask(repo, cb, 1));
        assertEquals(1, all.size());
        assertEquals(id2, all.get(0).id);
    }
}
