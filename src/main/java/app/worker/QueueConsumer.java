/*
 * Pairs a blocking first-in-first-out TaskQueue with process, which runs one task on the calling
 * thread and skips null.
 */
package app.worker;

import java.util.ArrayDeque;

/**
 * 描述: 在自己的线程上按先后执行队列里的工作；队列空时等待新的工作
 */
public class QueueConsumer {
    public final TaskQueue queue = new TaskQueue();

    public void process(QueueTask task) {
        if (task != null) {
            task.run();
        }
    }

    /** 先进先出；remove 在队列空时等到有工作为止 */
    public static final class TaskQueue {
        private final ArrayDeque<QueueTask> tasks = new ArrayDeque<>();

        public synchronized void add(QueueTask task) {
            tasks.addLast(task);
            notifyAll();
        }

        public synchronized QueueTask remove() throws InterruptedException {
            // The check repeats in a loop, since a wakeup does not guarantee that a task is still
            // there.
            while (tasks.isEmpty()) {
                wait();
            }
            return tasks.removeFirst();
        }
    }
}
