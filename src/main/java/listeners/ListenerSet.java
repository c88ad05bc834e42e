package listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvozo.devicemanager.DeviceMessageHandler;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners that get events in the order they were sent, on one looper. After a batch of events
 * each listener that got any is told once, through finishedEvent, which flags it saw. The
 * messages (what 1: an event, what 0: finish the batch) are handled by DeviceMessageHandler kind 1.
 */
public final class ListenerSet {
    /** Told once per batch with the listener and the flags of the events it got. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, Object flags);
    }

    public static final class HandlerWrapper {
        public final Handler handler;

        public HandlerWrapper(Handler handler) {
            this.handler = handler;
        }
    }

    public final CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>();
    public final IterationFinishedEvent finishedEvent;
    public final HandlerWrapper handlerWrapper;
    public final ArrayDeque<Runnable> queuedEvents = new ArrayDeque<>();
    public final ArrayDeque<Runnable> flushingEvents = new ArrayDeque<>();

    public ListenerSet(Looper looper, IterationFinishedEvent finishedEvent) {
        this.finishedEvent = finishedEvent;
        this.handlerWrapper = new HandlerWrapper(new Handler(looper, new DeviceMessageHandler(1, this)));
    }

    public final void add(Object listener) {
        holders.add(new ListenerHolder(listener));
    }

    public final void remove(Object listener) {
        for (ListenerHolder h : holders) {
            if (h.listener.equals(listener)) {
                h.released = true;
                holders.remove(h);
            }
        }
    }

    /** Sends one event from any thread; it is delivered on the set's looper. */
    public final void sendEvent(int flag, ListenerEvent event) {
        Message message = handlerWrapper.handler.obtainMessage(1, flag, 0, event);
        handlerWrapper.handler.sendMessage(message);
    }

    public final void queueEvent(int flag, ListenerEvent event) {
        for (ListenerHolder h : holders) {
            queuedEvents.add(() -> h.invoke(flag, event));
        }
    }

    /** Runs the queued events; a flush started from inside an event leaves them to the outer one. */
    public final void flushEvents() {
        boolean nested = !flushingEvents.isEmpty();
        flushingEvents.addAll(queuedEvents);
        queuedEvents.clear();
        if (nested) {
            return;
        }
        while (!flushingEvents.isEmpty()) {
            flushingEvents.peekFirst().run();
            flushingEvents.removeFirst();
        }
    }

    /** Asks for the "iteration finished" events once the current batch is over. */
    public final void finishIteration() {
        Handler handler = handlerWrapper.handler;
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }
}
