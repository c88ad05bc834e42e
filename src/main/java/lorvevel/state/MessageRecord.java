package lorvevel.state;

import android.os.Message;

import base.WindowUtils;

/**
 * One entry of MessageQueue: a message the state machine handled, with the state that handled it,
 * the state it arrived in and the state it was sent on to.
 */
public final class MessageRecord {

    public StateMachine machine;
    public long time;
    public int what;
    public String info;
    public WindowUtils state;
    public WindowUtils originalState;
    public WindowUtils destinationState;

    public MessageRecord(StateMachine stateMachine, Message message, WindowUtils state, WindowUtils originalState, WindowUtils destinationState) {
        this.machine = stateMachine;
        this.time = System.currentTimeMillis();
        this.what = message != null ? message.what : 0;
        this.info = "";
        this.state = state;
        this.originalState = originalState;
        this.destinationState = destinationState;
    }

    @Override
    public String toString() {
        return "time=" + time + " what=" + what + " state=" + (state == null ? "<null>" : state.getName())
                + " org=" + (originalState == null ? "<null>" : originalState.getName())
                + " dest=" + (destinationState == null ? "<null>" : destinationState.getName());
    }
}
