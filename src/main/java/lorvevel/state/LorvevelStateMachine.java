/*
 * Builds the connection state machine from six StateHandler states of types 0 to 5 and makes the
 * error state the initial one. It then registers an error callback on the transport, but only when
 * the transport is an SppClient or a LorvevelGattClient. Finally it sizes the handler's state
 * stacks from the deepest parent chain and queues the init message. The states read transport,
 * context, physical, maxRetries and hostConnected from this object, and the callbacks inspect its
 * current top state.
 */
package lorvevel.state;

import androidx.camera.core.impl.l0_2;

import callback.ErrorHandler;
import lorvevel.gatt.LorvevelGattClient;
import config.ConnectionLink;
import spp.SppClient;

import java.util.Collection;
import java.util.HashMap;

public final class LorvevelStateMachine extends StateMachine {

    public static final int RESERVED = 0;

    /**
     * The object the states call into; its class decides which error callback is registered below.
     */
    public final l0_2 transport;

    public final androidx.emoji2.text.h_2 context;

    /**
     * The type 3 handler and the initial state; other states move here with pending code 22 so
     * that it tears the connection down.
     */
    public final StateHandler errorState;

    public final StateHandler connectState;

    public final StateHandler readyState;

    public final StateHandler sendState;
    /**
     * The type 0 handler, created during field initialization rather than in the constructor body;
     * it is still added before the stacks are sized.
     */
    public final StateHandler idleState = new StateHandler(this, 0);
    public final StateHandler disconnectState;
    /**
     * Retry bound for connect and disconnect: a state gives up once its attempts counter exceeds
     * 2, which happens after three retries.
     */
    public final int maxRetries;
    /**
     * Read by the connect state on message 11, and it must be set by then, because its linkType is
     * read without a null check.
     */
    public ConnectionLink physical;
    /**
     * Set true when the ready state handles message 12 and false when the error state handles 22;
     * volatile, so other threads see the latest write.
     */
    public volatile boolean hostConnected;

    public LorvevelStateMachine(String name, l0_2 deviceUtils, androidx.emoji2.text.h_2 deviceConnection) {
        super(name);

        this.errorState = new StateHandler(this, 3);
        this.connectState = new StateHandler(this, 2);
        this.readyState = new StateHandler(this, 1);
        this.sendState = new StateHandler(this, 5);

        this.disconnectState = new StateHandler(this, 4);
        this.maxRetries = 2;
        this.hostConnected = false;
        this.transport = deviceUtils;
        this.context = deviceConnection;
        // Both callback objects are built here, although the branches below use at most one of
        // them.
        SppErrorHandler sppCallback = new SppErrorHandler(this);
        GattCallbacks gattCallback = new GattCallbacks(this);
        addState(this.errorState);
        addState(this.connectState);
        addState(this.readyState);
        addState(this.sendState);
        addState(this.disconnectState);
        addState(this.idleState);
        this.handler.initialState = this.errorState;
        // Only SPP and GATT transports get error callbacks registered. An entry that contains
        // already reports under the name "LorvevelStateMachine" is not replaced.
        if (SppClient.class.isInstance(deviceUtils)) {
            ErrorHandler sttCallback = ((SppClient) this.transport).callbackRegistry;
            synchronized (sttCallback) {
                String clientName = "LorvevelStateMachine";
                if (sttCallback.listeners.contains(clientName)) {
                } else {
                    sttCallback.listeners.put(clientName, sppCallback);
                }
            }
        } else if (LorvevelGattClient.class.isInstance(deviceUtils)) {
            ErrorHandler gattCallback0 = ((LorvevelGattClient) this.transport).errorHandler;
            synchronized (gattCallback0) {
                String clientName = "LorvevelStateMachine";
                if (gattCallback0.listeners.contains(clientName)) {
                } else {
                    gattCallback0.listeners.put(clientName, gattCallback);
                }
            }
        }
        // Size the state stacks by the deepest state chain, fill the temporary stack
        // from the initial state up through its parents, then start the machine.
        StateMachineHandler stateMachineHandler = this.handler;
        // With no handler, the stacks are not built and no init message is queued.
        if (stateMachineHandler != null) {
            HashMap stateInfoMap = stateMachineHandler.stateInfoMap;
            int maxDepth = 0;
            for (StateNode node : (Collection<StateNode>) stateInfoMap.values()) {
                // Counts the node and each of its ancestors: a root node gives 1, and a node whose
                // parent is a root gives 2.
                int depth = 0;
                while (node != null) {
                    node = node.parent;
                    depth++;
                }
                if (maxDepth < depth) {
                    maxDepth = depth;
                }
            }
            stateMachineHandler.stateStack = new StateNode[maxDepth];
            stateMachineHandler.tempStateStack = new StateNode[maxDepth];
            // Walks from the initial state toward the root, storing the child first.
            // tempStackCount is rewritten on every pass, so after the loop it equals the chain
            // length, for example 1 when the initial state has no parent.
            StateNode current = (StateNode) stateInfoMap.get(stateMachineHandler.initialState);
            int count = 0;
            while (true) {
                stateMachineHandler.tempStackCount = count;
                if (current == null) {
                    break;
                }
                stateMachineHandler.tempStateStack[count] = current;
                current = current.parent;
                count++;
            }
            stateMachineHandler.stackTopIndex = -1;
            stateMachineHandler.moveTempStackToStateStack();
            // Placed at the front of the queue so that the init message is handled before any
            // message already waiting.
            stateMachineHandler.sendMessageAtFrontOfQueue(stateMachineHandler.obtainMessage(-2, StateMachineHandler.INIT_TOKEN));
        }
    }
}
