package net;

import java.util.concurrent.Executor;

/**
 * Owner of the executor on which a forwarded call's callback runs.
 */
public class CallbackExecutor {
    public final Executor callbackExecutor;

    public CallbackExecutor(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }
}
