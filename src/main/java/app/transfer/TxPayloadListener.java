package app.transfer;

import androidx.appcompat.widget.s3_2;
import androidx.appcompat.widget.u_2;

import receiving.EnvelopeReceiver;

import protocol.ProtocolInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发送包载荷更新监听器。
 *
 * <p>在最优发送载荷长度协商完成或重置时，更新管理器中记录的可用长度。</p>
 *
 * <p>此类实现了 {@link EnvelopeReceiver} 接口。</p>
 */
public final class TxPayloadListener implements EnvelopeReceiver {
    // 主管理器引用：用于访问传输上下文
    public final s3_2 manager;

    /**
     * 构造函数，注入主管理器依赖。
     *
     * @param manager 主管理器实例
     */
    public TxPayloadListener(s3_2 manager) {
        this.manager = manager;
    }

    /**
     * 载荷长度协商完成的回调方法。
     *
     * @param type 协商完成的载荷类型
     * @param size 协商得到的载荷长度
     */
    @Override
    public final void onResult(ProtocolInfo type, int size) {
        // Stores the negotiated size minus 2; for example, 247 is stored as 245. Other payload
        // types are ignored.
        if (type == ProtocolInfo.OPTIMUM_TX_PAYLOAD) {
            // 记录可用长度：协商值减 2
            ((AtomicInteger)((u_2)this.manager.b).f).set(size - 2);
        }
    }

    /**
     * 载荷长度重置通知（重置为默认值）
     *
     * @param type 载荷类型
     */
    @Override
    public final void onFailure(Object type) {
        // On reset, this payload type goes back to the fixed value 252, and other types are
        // ignored.
        if (type == ProtocolInfo.OPTIMUM_TX_PAYLOAD) {
            ((AtomicInteger)((u_2)this.manager.b).f).set(252);
        }
    }

    /** Payload facts are taken on a background thread, as the upgrade's own listener does. */
    @Override
    public final app.dispatch.ThreadMode2 getThreadMode() {
        return app.dispatch.ThreadMode2.BACKGROUND;
    }
}
