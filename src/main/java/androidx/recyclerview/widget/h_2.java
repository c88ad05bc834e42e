package androidx.recyclerview.widget;

import java.util.List;

import worker.tasks.DiffTask;

/**
 * Delivers a finished diff to its owner; kind 3 makes the task's second list current.
 */
public final class h_2 implements Runnable {
    public final DiffTask task;
    public final int kind;
    public final DiffOutcome result;

    public h_2(DiffTask task, int kind, DiffOutcome result) {
        this.task = task;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        ((e_2) task.owner).latch((List) task.second, result);
    }
}
