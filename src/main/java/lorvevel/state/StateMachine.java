package lorvevel.state;

import android.os.HandlerThread;
import android.os.Message;

import com.lorvevel.liblogger.LorvevelLogger;

import base.WindowUtils;

/**
 * Hierarchical state machine run on its own handler thread. States are added with addState, the
 * handler walks the active state stack for each message (a state that does not handle a message
 * hands it to its parent), and transitionTo takes effect once the current message is done:
 * states up to the common ancestor are exited, the new ones entered, and deferred messages are
 * put back at the front of the queue.
 */
public class StateMachine {

    public static LorvevelLogger logger = LorvevelLogger.getInstance();

    public final String name;
    public StateMachineHandler handler;
    public HandlerThread thread;

    public StateMachine(String name) {
        this.name = name;
        this.thread = new HandlerThread(name);
        this.thread.start();
        this.handler = new StateMachineHandler(this.thread.getLooper(), this);
    }

    public final void addState(WindowUtils state) {
        handler.addState(state, null);
    }

    public final void addState(WindowUtils state, WindowUtils parent) {
        handler.addState(state, parent);
    }

    public final void setInitialState(WindowUtils state) {
        handler.initialState = state;
    }

    public final void transitionTo(WindowUtils destState) {
        handler.destState = destState;
    }

    /** Keeps the message until the next state change, then replays it first. */
    public final void deferMessage(Message message) {
        Message copy = handler.obtainMessage();
        copy.copyFrom(message);
        handler.deferredMessages.add(copy);
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    public final void sendMessage(Message message) {
        StateMachineHandler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    public final void sendMessage(int what) {
        StateMachineHandler h = handler;
        if (h != null) {
            h.sendMessage(obtainMessage(what));
        }
    }

    /** Same as sendMessage(obtainMessage(what)). */
    public final void sendEvent(int what) {
        sendMessage(what);
    }

    public final WindowUtils getCurrentState() {
        StateMachineHandler h = handler;
        if (h == null || h.stackTopIndex < 0) {
            return null;
        }
        return h.stateStack[h.stackTopIndex].state;
    }

    public final String getName() {
        return name;
    }
}
