package app.runner;

/**
 * Default limits of a pooled resource: at most 5 idle items, each kept 5 time units.
 */
public enum Defaults {
    INSTANCE;

    public final int maxIdle = 5;
    public final long keepAlive = 5L;
}
