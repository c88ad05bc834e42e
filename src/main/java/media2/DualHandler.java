/*
 * Gives each instance a handler on the main looper and a handler on its own newly started
 * HandlerThread. The mode chosen by the constructor is stored, and postDelayed switches on it.
 */
package media2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class DualHandler {
    public final Handler mainHandler;
    public final Handler workHandler;

    public int mode; 

    public DualHandler() {
        this(0);
    }

    /**
     * The argument is ignored; it only selects mode 1.
     */
    public DualHandler(Object marker) {
        this(1);
    }

    public DualHandler(int mode) {
        this.mode = mode;

        // Both branches build the same pair, so each instance starts one HandlerThread whatever
        // the mode.
        if (mode != 1) {
            this.mainHandler = new Handler(Looper.getMainLooper());
            HandlerThread thread = new HandlerThread("handlerThread");
            thread.start();
            this.workHandler = new Handler(thread.getLooper());
        } else {
            this.mainHandler = new Handler(Looper.getMainLooper());
            HandlerThread thread = new HandlerThread("handlerThread");
            thread.start();
            this.workHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * Posts to the main-thread handler in every mode; workHandler is reached only through the
     * field.
     */
    public final void postDelayed(Runnable runnable, long delayMillis) {
        Handler handler = this.mainHandler;
        switch (mode) {
            case 0: handler.postDelayed(runnable, delayMillis); break;
            default: handler.postDelayed(runnable, delayMillis);
        }
    }
}
