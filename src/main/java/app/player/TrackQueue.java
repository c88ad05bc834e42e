/*
 * Buffers one track's samples first in, first out under the object's own lock, so one thread can
 * add while another polls; poll gives null when the queue is empty. The session is released with
 * the dispatcher fixed at construction.
 */
package app.player;

import java.util.ArrayDeque;

/**
 * 描述: 一条轨道读出、尚未取走的样本；session 是解码所用的会话（可为 null），释放时带上 dispatcher
 */
public final class TrackQueue {
    /** 释放时通知的对象（事件分发者） */
    public final Object dispatcher;
    public Session session;
    /** 上游给出的格式；未知时为 null */
    public Object format;
    private final ArrayDeque<byte[]> samples = new ArrayDeque<>();

    public interface Session {
        void release(Object dispatcher);
    }

    public TrackQueue(Object dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void add(byte[] sample) {
        samples.addLast(sample);
    }

    public synchronized byte[] poll() {
        return samples.pollFirst();
    }

    /** 丢掉所有样本；resetFormat 时连格式一并清掉 */
    public synchronized void reset(boolean resetFormat) {
        samples.clear();
        if (resetFormat) {
            format = null;
        }
    }
}
