package app.pool;

import java.util.concurrent.TimeUnit;

import app.runner.Defaults;

/**
 * How long idle pooled items are kept: the defaults' keep-alive in the given unit.
 */
public final class TimeoutConfig {
    public final Defaults defaults;
    public final TimeUnit unit;
    public final long keepAliveNanos;

    public TimeoutConfig(Defaults defaults, TimeUnit unit) {
        this.defaults = defaults;
        this.unit = unit;
        this.keepAliveNanos = unit.toNanos(defaults.keepAlive);
    }
}
