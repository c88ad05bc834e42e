/*
 * Keeps each state's node (its parent link and active flag) in stateInfoMap, and the active path
 * in stateStack, outermost first. StateMachine writes destState and deferredMessages. After each
 * message, this handler logs a record, exits states down to the common ancestor of the requested
 * destination, enters the new path from the outside in, and replays the deferred messages.
 */
package lorvevel.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The handler behind StateMachine. Message -2 carrying INIT_TOKEN enters every state of the
 * initial stack; any other message goes to the top state and up through its parents until one
 * handles it, after which a pending transition is carried out.
 */
public final class StateMachineHandler extends Handler {

    public static final Object INIT_TOKEN = new Object();

    public final StateMachine machine;
    /**
     * Maps each registered state to its node; adding a state again reuses its node.
     */
    public final HashMap stateInfoMap = new HashMap<WindowUtils, StateNode>();
    public final ArrayList<Message> deferredMessages = new ArrayList<>();
    public final MessageQueue records = new MessageQueue();
    /** Consumes every message (type 0); the quitting state (type 1) handles none. */
    public final LambdaState haltingState = new LambdaState(this, 0);
    public final LambdaState quittingState = new LambdaState(this, 1);

    public WindowUtils initialState;
    public WindowUtils destState;
    /**
     * Active states, index 0 outermost; a stackTopIndex of -1 means the stack is empty.
     */
    public StateNode[] stateStack;
    public StateNode[] tempStateStack;
    public int tempStackCount;
    public int stackTopIndex = -1;
    public boolean initialized;
    public Message currentMessage;

    public StateMachineHandler(Looper looper, StateMachine machine) {
        super(looper);
        this.machine = machine;
        addState(haltingState, null);
        addState(quittingState, null);
    }

    /**
     * Re-adding a state keeps its node but resets its parent and marks it inactive; a parent not
     * yet registered is first added as a root.
     */
    public final StateNode addState(WindowUtils state, WindowUtils parent) {
        StateNode parentNode = null;
        if (parent != null) {
            parentNode = (StateNode) stateInfoMap.get(parent);
            if (parentNode == null) {
                parentNode = addState(parent, null);
            }
        }
        StateNode node = (StateNode) stateInfoMap.get(state);
        if (node == null) {
            node = new StateNode();
            stateInfoMap.put(state, node);
        }
        node.state = state;
        node.parent = parentNode;
        node.active = false;
        return node;
    }

    @Override
    public final void handleMessage(Message msg) {
        currentMessage = msg;
        WindowUtils handledBy = null;
        WindowUtils original = stackTopIndex >= 0 ? stateStack[stackTopIndex].state : null;
        // Before the init message, other messages reach no state, but they are still recorded and
        // a pending transition still runs.
        if (msg.what == -2 && msg.obj == INIT_TOKEN) {
            initialized = true;
            enterStates(0);
        } else if (initialized && stackTopIndex >= 0) {
            StateNode node = stateStack[stackTopIndex];
            // When processMessage returns false, the message passes to the parent; if every
            // ancestor declines, node ends as null.
            while (node != null && !node.state.processMessage(msg)) {
                node = node.parent;
            }
            handledBy = node == null ? null : node.state;
            if (node == null) {
                StateMachine.logger.d(machine.name, "unhandled message what=" + msg.what);
            }
        }
        // The record takes the destination requested while handling, before performTransitions
        // clears it.
        WindowUtils dest = destState;
        records.enqueue(machine, msg, handledBy, original, dest);
        performTransitions();
        currentMessage = null;
    }

    private void performTransitions() {
        // Looping on destState also carries out a transition requested from within an exit or
        // enter call.
        while (destState != null) {
            WindowUtils dest = destState;
            destState = null;
            // Collect the new state and its inactive ancestors, up to the common ancestor.
            tempStackCount = 0;
            StateNode node = (StateNode) stateInfoMap.get(dest);
            if (node == null) {
                node = addState(dest, null);
            }
            // Example: the active stack is [A, B] with B under A, and the destination C is under
            // A. The walk stops at the active A, so B is exited, the stack becomes [A, C] and only
            // C is entered.
            do {
                tempStateStack = ensure(tempStateStack, tempStackCount + 1);
                tempStateStack[tempStackCount++] = node;
                node = node.parent;
            } while (node != null && !node.active);
            // When no ancestor is active, common is null and every active state is exited.
            StateNode common = node;
            // Exit the active states above the common ancestor.
            while (stackTopIndex >= 0 && stateStack[stackTopIndex] != common) {
                StateNode top = stateStack[stackTopIndex];
                top.state.exit();
                top.active = false;
                stackTopIndex--;
            }
            int start = moveTempStackToStateStack();
            enterStates(start);
            // Deferred messages go back to the front, keeping their order.
            for (int i = deferredMessages.size() - 1; i >= 0; i--) {
                // Each call goes ahead of the previous one, so walking backwards leaves the first
                // deferred message at the front.
                sendMessageAtFrontOfQueue(deferredMessages.get(i));
            }
            deferredMessages.clear();
        }
    }

    private void enterStates(int start) {
        for (int i = start; i <= stackTopIndex; i++) {
            stateStack[i].state.enter();
            stateStack[i].active = true;
        }
    }

    /** Pushes the temp stack (child first) onto the state stack (parent first); returns the first new index. */
    public final int moveTempStackToStateStack() {
        // With stackTopIndex 0 and temp [C, P] (P being C's parent), P goes to index 1 and C to 2,
        // stackTopIndex becomes 2, and 1 is returned.
        int start = stackTopIndex + 1;
        stateStack = ensure(stateStack, start + tempStackCount);
        int j = start;
        for (int i = tempStackCount - 1; i >= 0; i--) {
            stateStack[j++] = tempStateStack[i];
        }
        stackTopIndex = j - 1;
        return start;
    }

    private static StateNode[] ensure(StateNode[] stack, int size) {
        if (stack == null) {
            // Grows to exactly size, never below one slot, and copies the old entries; an array
            // already large enough is returned as is.
            return new StateNode[Math.max(size, 1)];
        }
        if (stack.length >= size) {
            return stack;
        }
        StateNode[] bigger = new StateNode[size];
        System.arraycopy(stack, 0, bigger, 0, stack.length);
        return bigger;
    }
}
