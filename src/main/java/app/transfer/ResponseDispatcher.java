package app.transfer;

import androidx.appcompat.widget.s3_2;
import androidx.appcompat.widget.u_2;

import app.gaia.FetchError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 响应分发器，负责将响应转发给管理器处理。
 *
 * <p>只有当管理器上下文中的标志位为真且请求 ID 与当前请求一致时，才会转发。</p>
 */
public final class ResponseDispatcher {
    // 主管理器引用
    public final s3_2 manager;

    /**
     * 构造函数，注入主管理器依赖。
     *
     * @param manager 主管理器实例，用于执行最终的处理逻辑
     */
    public ResponseDispatcher(s3_2 manager) {
        this.manager = manager;
    }

    /**
     * 接收响应并进行有效性检查。
     *
     * @param requestId 请求 ID，用于标识这次请求，防止旧请求造成新请求的冲突
     * @param fob 待分发的响应对象
     */
    public final void dispatchIfCurrent(int requestId, FetchError fob) {
        // The current ID is read fresh on every call, so once a newer request replaces it, older
        // responses fail the check.
        s3_2 manager = this.manager;
        // 从上下文中获取标志位和请求 ID 引用
        AtomicBoolean cancelFlag = (AtomicBoolean) ((u_2) manager.b).b;
        AtomicInteger currentId = (AtomicInteger) ((u_2) manager.b).c; // 期望的当前请求 ID

        // 标志位为真且请求 ID 一致时才转发
        if (cancelFlag.get() && currentId.get() == requestId) {
            // If the flag is false or the ID is stale, the response is dropped silently and
            // nothing is queued or retried.
            manager.d(fob);
        }
    }
}
