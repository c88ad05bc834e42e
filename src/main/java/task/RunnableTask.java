package task;

/** A task that a ChannelTask runs; it runs as a plain Runnable. */
public interface RunnableTask extends Runnable {
}
