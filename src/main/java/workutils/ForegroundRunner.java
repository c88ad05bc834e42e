package workutils;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import futures.ResultFuture;
import workapi.ForegroundNotifier;
import workrunner.WorkerHandle;

/**
 * Puts an important (expedited) work in the foreground before it runs: the worker's foreground
 * details go to the notifier, and future completes once the notification is up.
 */
public final class ForegroundRunner {
    public static final String TAG = "WorkForegroundRunnable";

    public final ResultFuture future = new ResultFuture();
    public final Context context;
    public final WorkSpec workSpec;
    public final WorkerHandle worker;
    public final ForegroundNotifier notifier;

    public ForegroundRunner(Context context, WorkSpec workSpec, WorkerHandle worker, ForegroundNotifier notifier) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.notifier = notifier;
    }
}
