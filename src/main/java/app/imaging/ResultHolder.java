package app.imaging;

import app.concurrent.TaskFuture;

/** Holds the future of a step whose result is already decided. */
public final class ResultHolder {
    public final TaskFuture result;

    public ResultHolder(TaskFuture result) {
        this.result = result;
    }
}
