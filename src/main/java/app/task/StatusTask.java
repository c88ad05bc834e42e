package app.task;

/** A status step of a pipeline, told apart by kind (20: the upgrade's status; 1 and 4: camera waits). */
public final class StatusTask {
    public final int kind;

    public StatusTask(int kind) {
        this.kind = kind;
    }
}
