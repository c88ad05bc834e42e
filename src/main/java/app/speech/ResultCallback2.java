/*
 * A one-method callback that the tasks hand an entity, a list, null or TRUE.
 */
package app.speech;

/**
 * 结果回调接口，用于异步操作的成功回调。
 */
public interface ResultCallback2 {
    void onSuccess2(Object result);
}
