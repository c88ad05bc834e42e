package app.device.control;

import app.device4.Listener;

/** 带索引的业务回调。 */
public final class IndexedCallback implements Listener {

    /** 当前业务动作索引。 */
    public final int index;

    /** 当前业务回传数据。 */
    public final Object payload;

    /**
     * 创建带索引的业务回调对象。
     *
     * @param index 当前业务动作索引
     * @param payload 当前业务回传数据
     */
    public IndexedCallback(int index, Object payload) {
        // The index and payload are final and set only here, so they never change.
        this.index = index;
        this.payload = payload;
    }
}
