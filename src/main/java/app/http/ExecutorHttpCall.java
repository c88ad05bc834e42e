/*
 * Moves the outcome of a background HTTP call onto a chosen executor: execute passes straight
 * through on the calling thread, while enqueue wraps the callback so the delegate's result or
 * error is posted to executor.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.futures.FutureResultCallback;

/** A call whose background answer is delivered on the given executor (for example the main thread). */
public final class ExecutorHttpCall implements HttpCall {
    public final Executor executor;
    public final HttpCall delegate;

    public ExecutorHttpCall(Executor executor, HttpCall delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public Object execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(FutureResultCallback callback) {
        // The wrapper only hands each outcome on as an executor task, so callback runs wherever
        // executor runs its tasks, not directly inside the delegate's callback.
        delegate.enqueue(new FutureResultCallback() {
            @Override
            public void onSuccess(Object result) {
                executor.execute(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(Throwable error) {
                executor.execute(() -> callback.onFailure(error));
            }
        });
    }
}
