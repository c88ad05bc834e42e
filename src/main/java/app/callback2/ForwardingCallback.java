package app.callback2;

/** Forwards to another TaskCallback (the target of a TaskCallback of kind 0). */
public final class ForwardingCallback {
    public final TaskCallback target;

    public ForwardingCallback(TaskCallback target) {
        this.target = target;
    }
}
