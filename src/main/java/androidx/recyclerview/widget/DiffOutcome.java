package androidx.recyclerview.widget;

import java.util.List;

/**
 * The outcome of a list diff: the runs of matching items in old-position order, with the
 * comparison and the final search arrays they came from.
 */
public final class DiffOutcome {
    public final DiffItemComparison callback;
    public final List runs;
    public final int[] forward;
    public final int[] backward;

    public DiffOutcome(DiffItemComparison callback, List runs, int[] forward, int[] backward) {
        this.callback = callback;
        this.runs = runs;
        this.forward = forward;
        this.backward = backward;
    }
}
