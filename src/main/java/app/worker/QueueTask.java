package app.worker;

/**
 * 描述: 交给 QueueConsumer 依次执行的一项工作
 */
public interface QueueTask {
    void run();
}
