package app.callback;

/**
 * 简单结果回调接口，用于返回两个字符串。
 */
public interface PairCallback {

    /**
     * 回调方法，处理传入的两个字符串。
     *
     * @param first  第一个值
     * @param second 第二个值
     */
    void onPairReady(String first, String second);
}
