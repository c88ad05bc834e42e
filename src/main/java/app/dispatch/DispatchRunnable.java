package app.dispatch;

import java.util.function.Consumer;

/** Runs one dispatch on the thread its callback asked for; kind 0 hands the callback to the consumer. */
public final class DispatchRunnable implements Runnable {
    public final Consumer consumer;
    public final int kind;
    public final Object callback;

    public DispatchRunnable(Consumer consumer, int kind, Object callback) {
        this.consumer = consumer;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                consumer.accept(callback);
                return;
            default:
                throw new IllegalStateException("DispatchRunnable kind " + kind);
        }
    }
}
