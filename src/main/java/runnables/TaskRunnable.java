package runnables;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.manager.s_2;

/**
 * A task for a background thread, chosen by kind. Kind 28: the UUID fetch of a QTIL connection
 * request (target the fetcher, arg the context); the UUIDs go to the fetcher's listener.
 */
public final class TaskRunnable implements Runnable {

    public final Object target;
    public final int kind;
    public final Object arg;

    public TaskRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28:
            default:
                if (!((s_2) target).fetch((Context) arg)) {
                    Log.w("UuidFetcher", "[fetch] the UUID request could not be sent.");
                }
                break;
        }
    }
}
