package androidx.recyclerview.widget;

import java.util.List;
import java.util.Objects;

import worker.tasks.DiffTask;

/**
 * The item comparison of a list diff: the old item at x and the new item at y are the same when
 * they are equal.
 */
public final class DiffItemComparison {
    public final DiffTask task;

    public DiffItemComparison(DiffTask task) {
        this.task = task;
    }

    public boolean f(int x, int y) {
        return Objects.equals(((List) task.first).get(x), ((List) task.second).get(y));
    }
}
