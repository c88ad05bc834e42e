package app.ai.model;

/**
 * Receives a finished translation; the engine callbacks pass a TranslateData.
 */
public interface TranslateCallback {

    /**
     * 成功
     * @param result 响应数据
     */
    void onSuccess2(Object result);
}
