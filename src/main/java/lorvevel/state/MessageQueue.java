/*
 * Keeps a bounded log of the last 20 processed messages, each stored as a MessageRecord holding
 * the machine, the message's what, the time and the current, original and destination states.
 * Records are appended until the Vector holds maxSize entries. After that, the record at
 * oldestIndex is overwritten in place and the index advances around a ring.
 */
package lorvevel.state;

import android.os.Message;

import base.WindowUtils;

import java.util.Vector;

public final class MessageQueue {

    public final int maxSize;
    public final Object records = new Vector();

    /**
     * Position of the next record to overwrite once the log is full; it stays 0 until the log
     * first fills.
     */
    public int oldestIndex = 0;

    public final boolean disabled;

    public MessageQueue() {
        this.maxSize = 20;
        this.disabled = false;
    }

    public final synchronized void enqueue(StateMachine stateMachine, Message message, WindowUtils state, WindowUtils originalState, WindowUtils destinationState) {
        // With maxSize 20, the 21st call rewrites index 0 and leaves oldestIndex at 1; the call
        // that rewrites index 19 wraps it back to 0.
        if (((Vector) this.records).size() < this.maxSize) {
            ((Vector) this.records).add(new MessageRecord(stateMachine, message, state, originalState, destinationState));
        } else {
            // Full: overwrite the oldest record and advance the ring index.
            MessageRecord record = (MessageRecord) ((Vector) this.records).get(this.oldestIndex);
            int next = this.oldestIndex + 1;
            this.oldestIndex = next;
            if (next >= this.maxSize) {
                this.oldestIndex = 0;
            }
            record.machine = stateMachine;
            record.time = System.currentTimeMillis();
            // A null message is recorded as what 0, and info is reset so text from the overwritten
            // record does not carry over.
            record.what = message != null ? message.what : 0;
            record.info = "";
            record.state = state;
            record.originalState = originalState;
            record.destinationState = destinationState;
        }
    }
}
