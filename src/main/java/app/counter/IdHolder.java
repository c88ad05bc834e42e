package app.counter;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The source of task ids: each incrementAndGet gives the next one.
 */
public final class IdHolder {
    public final Object counter = new AtomicLong();
}
