package app.callback;

/**
 * 异步操作完成回调接口。
 * <p>
 * 用于接收某个异步操作完成后的结果通知。
 * </p>
 */
public interface CompletionCallback {
    /**
     * 异步操作完成时调用的回调方法。
     *
     * @param result 完成操作的结果对象，可能为 null，具体含义视具体实现而定。
     */
    void onComplete(Object result);
}
