/*
 * Runs one background step chosen by kind, and only kind 1 is handled: it posts a foreground
 * notification through the system NotificationManager, then completes future with null, or with
 * whatever was thrown on the way. Any other kind makes run throw IllegalStateException.
 */
package runnables;

import android.app.NotificationManager;
import android.content.Context;

import java.util.UUID;

import futures.ResultFuture;
import workapi.ForegroundDetails;

/**
 * One step of background work, chosen by kind; kind 1 shows a work's foreground notification
 * (details) and completes future, with the failure when it cannot be shown.
 */
public final class DispatchTask implements Runnable {
    public final Object owner;
    public final ResultFuture future;
    public final UUID id;
    public final Object details;
    public final Context context;
    public final int kind;

    public DispatchTask(Object owner, ResultFuture future, UUID id, Object details, Context context, int kind) {
        this.owner = owner;
        this.future = future;
        this.id = id;
        this.details = details;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // If the future was already cancelled, nothing is shown and the future is left
                // untouched.
                if (future.isCancelled()) {
                    return;
                }
                try {
                    ForegroundDetails info = (ForegroundDetails) details;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The work id string is the tag, so the same tag and notification id pair
                    // replaces or cancels this notification later.
                    manager.notify(id.toString(), info.notificationId, info.notification);
                    future.set(null);
                } catch (Throwable t) {
                    future.setException(t);
                }
                return;
            default:
                throw new IllegalStateException("DispatchTask kind " + kind);
        }
    }
}
