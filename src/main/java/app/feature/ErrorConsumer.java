package app.feature;

import app.gaia.FetchError;

import java.util.function.Consumer;

/**
 * Gives one error to a feature listener; kind 27 is the failed fetch of the supported features.
 */
public final class ErrorConsumer implements Consumer<Object> {
    public final int kind;
    public final FetchError error;

    public ErrorConsumer(int kind, FetchError error) {
        this.kind = kind;
        this.error = error;
    }

    /** listener is a Consumer of FetchError. */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object listener) {
        ((Consumer<FetchError>) listener).accept(error);
    }
}
