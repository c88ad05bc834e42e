package app.callback;

import java.util.List;

/**
 * 列表回调接口。
 * <p>
 * 用于异步操作完成后，回调处理列表数据。
 * </p>
 */
public interface ListCallback {
    /**
     * 当列表数据准备好时调用的回调方法。
     *
     * @param list 列表数据，类型可以是 List、ArrayList 等，具体取决于实现。
     */
    void onListReady(List list);
}
