package net;

import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

/**
 * Hands one outcome of a forwarded call to its delegate on the callback executor: kind 0 a failure
 * (value is the Throwable), any other kind an answer (value is the MediaHelper).
 */
public final class CallbackRunnable implements Runnable {
    public final Object source;
    public final ErrorCallback delegate;
    public final Object value;
    public final int kind;

    public CallbackRunnable(Object source, ErrorCallback delegate, Object value, int kind) {
        this.source = source;
        this.delegate = delegate;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            delegate.onFailure(null, (Throwable) value);
        } else {
            delegate.onResponse(null, (MediaHelper) value);
        }
    }
}
