package app.api;

import java.util.concurrent.CompletableFuture;

/**
 * The result of an ApiCall as a future; cancelling the future cancels the call.
 */
public final class CallFuture extends CompletableFuture<Object> {
    public final ApiCall call;

    public CallFuture(ApiCall call) {
        this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            call.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
