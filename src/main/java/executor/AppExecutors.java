/*
 * One main-looper Handler and one MainExecutor over it are created when the class loads, and the
 * alias fields refer to those same two objects.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 描述: 主线程执行器。handler / mainThread 是主线程 Handler，main / mainExecutor 是在主线程执行任务的 Executor。
 */
public final class AppExecutors {

    /** 在主线程执行任务；已在主线程时直接执行 */
    public static final class MainExecutor implements Executor {
        public final Handler handler;

        /**
         * This constructor is package-private, so other code reaches the executor through the
         * static fields.
         */
        MainExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            // A call made on the main thread runs synchronously at once; calls from other threads
            // are queued and run later in the order they were posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainThread = handler;
    public static final MainExecutor main = new MainExecutor(handler);
    public static final MainExecutor mainExecutor = main;

    private AppExecutors() {
    }
}
