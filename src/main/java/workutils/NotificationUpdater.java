/*
 * Hands each foreground request to the task executor and returns at once with a new future. The
 * queued DispatchTask, kind 1, is given that future, so callers wait on the future rather than on
 * the notification itself.
 */
package workutils;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

import futures.ResultFuture;
import listenable.PendingFuture;
import runnables.DispatchTask;
import workapi.ForegroundDetails;
import workapi.ForegroundNotifier;

/** Shows foreground notifications on its task executor. */
public final class NotificationUpdater implements ForegroundNotifier {
    public final Executor taskExecutor;

    public NotificationUpdater(Executor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public PendingFuture setForeground(Context context, UUID id, ForegroundDetails details) {
        ResultFuture future = new ResultFuture();
        taskExecutor.execute(new DispatchTask(this, future, id, details, context, 1));
        return future;
    }
}
