package app.binder;

import app.callback2.TaskCallback;
import app.task.StatusTask;

/** Binds a callback to the status step it reports to (the target of a TaskCallback of kind 5). */
public final class TaskBinder {
    public final TaskCallback callback;
    public final StatusTask statusTask;

    public TaskBinder(TaskCallback callback, StatusTask statusTask) {
        this.callback = callback;
        this.statusTask = statusTask;
    }
}
