package uikit;

import android.os.Handler;
import android.os.Looper;

/**
 * The UI thread's handler, for work that has to run there (now or after a delay).
 */
public final class MainThread {
    public static final MainThread instance = new MainThread();

    public final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public final void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
