package androidx.recyclerview.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps a list that is replaced by diffing in the background: the diff's outcome is delivered on
 * c (the main thread), where the new list becomes current and the listener hears of it.
 */
public final class e_2 {
    /** Told of each new list and how it differs from the last. */
    public interface Listener {
        void onListChanged(List previous, List current, DiffOutcome diff);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final Executor c = MAIN::post;
    public final Listener listener;
    public List current = Collections.emptyList();

    public e_2(Listener listener) {
        this.listener = listener;
    }

    public void latch(List newList, DiffOutcome diff) {
        List previous = current;
        current = newList;
        if (listener != null) {
            listener.onListChanged(previous, newList, diff);
        }
    }
}
