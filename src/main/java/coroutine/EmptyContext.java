package coroutine;

/**
 * The context of work that runs with no context of its own; an error of such work goes to the
 * thread's uncaught-exception handler, as nothing else would hear of it.
 */
public enum EmptyContext {
    INSTANCE;

    public static void handleException(EmptyContext context, Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        } else {
            error.printStackTrace();
        }
    }
}
