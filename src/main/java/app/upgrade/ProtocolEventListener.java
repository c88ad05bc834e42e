/*
 * Turns payload-size reports into chunk sizes for its UpgradeManager, whose constructor registers
 * it and whose chunkState and eventBus it writes. Both callbacks branch on the ProtocolInfo
 * constant's declaration position: position 2 goes through UpgradeManager.calculateChunkSize,
 * position 3 stores a default size in chunkState.secondary and dispatches a DEFAULT
 * ChunkSizeEvent. onFailure uses the fixed length 254 instead of a received value; other positions
 * and non-ProtocolInfo events are ignored.
 */
package app.upgrade;

import app.dispatch.ThreadMode2;

import events.ChunkSizeEvent;
import events.UpgradeEventBus;

import java.util.concurrent.atomic.AtomicInteger;

import protocol.ProtocolInfo;

import receiving.EnvelopeReceiver;

import upgrade.OptionState;

public final class ProtocolEventListener implements EnvelopeReceiver {
    public final UpgradeManager manager;

    /**
     * 接收事件 {@link ProtocolInfo}，使用默认长度
     */
    @Override
    public final void onFailure(Object event) {
        if (event instanceof ProtocolInfo) {
            switch (((ProtocolInfo) event).ordinal()) {
                case 2:
                    // 254 − 3 − 1 gives 250, the upper bound calculateChunkSize clamps to.
                    UpgradeManager.calculateChunkSize(this.manager, 254);
                    break;
                // Fixed default of 250 in place of a received length.
                case 3:
                    ((AtomicInteger) this.manager.chunkState.secondary).set(250);
                    OptionState defaultState = OptionState.DEFAULT;
                    UpgradeEventBus eventBus = this.manager.eventBus;
                    eventBus.dispatch(new ChunkSizeEvent(defaultState, 250, 2));
                    break;
            }
        }

    }

    /**
     * 返回接收 Event 的线程模型
     */
    @Override
    public final ThreadMode2 getThreadMode() {
        return ThreadMode2.BACKGROUND;
    }

    /**
     * 根据收到的值更新数据长度
     */
    @Override
    public final void onResult(ProtocolInfo event, int value) {
        switch (event.ordinal()) {
            case 2:
                UpgradeManager.calculateChunkSize(this.manager, value);
                break;
            case 3:
                // Example: value 254 stores and dispatches 250, the same figure onFailure uses.
                int defaultSize = value - 3 - 1;
                ((AtomicInteger) this.manager.chunkState.secondary).set(defaultSize);
                OptionState defaultState = OptionState.DEFAULT;
                UpgradeEventBus eventBus = this.manager.eventBus;
                eventBus.dispatch(new ChunkSizeEvent(defaultState, defaultSize, 2));
                break;
        }

    }

    public ProtocolEventListener(UpgradeManager manager) {
        this.manager = manager;
    }
}
