package app.callback;

/**
 * 单值回调接口，接收任意类型的值。
 */
public interface ValueCallback {
    /**
     * 回调方法，处理传入的值。
     *
     * @param value 传入的值，可能为任意类型
     */
    void onValue(Object value);
}
