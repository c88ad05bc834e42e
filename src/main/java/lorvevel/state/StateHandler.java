/*
 * Runs the connection lifecycle as message-driven states that share one machine. Error is the
 * starting state and moves to connect or idle. Connect retries the transport until it succeeds or
 * gives up, ready forwards data and host events, send runs one transport step and returns to
 * ready, and disconnect retries before falling back to error. A state hands work on by setting
 * pendingIndex before transitionTo, and AbstractState.exit posts that code to the new state; while
 * pendingIndex is above 0, incoming messages are deferred instead of handled.
 */
package lorvevel.state;

import android.os.Message;

import com.lorvevel.liblogger.LorvevelLogger;

import host.GeneralHost;
import host.HostCallback;
import host.TxScheduler;
import listener.StateListenerMgr;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class for all six states. Type picks the behavior: 0 idle, 1 ready, 2 connect, 3 error, 4
 * disconnect, and any other value send, as wired by LorvevelStateMachine. Every message is reported
 * handled, and unmatched ones are dropped.
 */
public final class StateHandler extends AbstractState {

    public final LorvevelStateMachine stateMachine;

    /**
     * Selects the branch taken in processMessage; the machine creates one handler for each value
     * from 0 to 5.
     */
    public final int type;

    public StateHandler(LorvevelStateMachine lorvevelStateMachine, int type) {
        super(lorvevelStateMachine);
        this.stateMachine = lorvevelStateMachine;
        this.type = type;
    }

    @Override // base.WindowUtils
    public final boolean processMessage(Message message) {
        switch (this.type) {
            // The idle state, entered from error with code 51.
            case 0:
                // A positive pendingIndex means a transition is already under way, so the message
                // is deferred to the next state; every case below starts with the same check.
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    // what 0 goes to error without a follow-up code, so the error state's 22
                    // teardown does not run; what 1 and 2 go to connect with 11 and to error with
                    // 22, and all three first call transport.v().
                    if (what != 0) {
                        if (what != 1) {
                            if (what == 2) {
                                this.stateMachine.transport.v();
                                this.pendingIndex = 22;
                                LorvevelStateMachine owner = this.stateMachine;
                                owner.transitionTo(owner.errorState);
                                break;
                            } else if (what == 51) {
                                this.stateMachine.transport.u();
                                break;
                            }
                        } else {
                            this.stateMachine.transport.v();
                            this.pendingIndex = 11;
                            LorvevelStateMachine owner = this.stateMachine;
                            owner.transitionTo(owner.connectState);
                            break;
                        }
                    } else {
                        this.stateMachine.transport.v();
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.errorState);
                        break;
                    }
                }
                break;
            // The ready state, reached from connect with code 12, from send with 32, or after a
            // failed send step.
            case 1:
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    if (what != 2) {
                        if (what != 3) {
                            // For what 4 the bytes come from message.obj, which must be a byte
                            // array or the cast throws ClassCastException.
                            if (what == 4) {
                                byte[] data = (byte[]) message.obj;
                                this.stateMachine.transport.w(data);
                                break;
                            } else if (what == 12) {
                                // The flag is set before any callback runs, and the callbacks are
                                // iterated while the listener manager's monitor is held.
                                this.stateMachine.hostConnected = true;
                                StateListenerMgr listenerManager = ((GeneralHost) this.stateMachine.context.b).stateListeners;
                                ((LorvevelLogger) listenerManager.logger).d("HostStateListenerMgr", "function = onHostConnected()");
                                synchronized (listenerManager) {
                                    for (Map.Entry entry : (Set<Map.Entry>) listenerManager.listeners.entrySet()) {
                                        ((HostCallback) entry.getValue()).onHostConnected();
                                    }
                                }
                                break;
                            } else if (what == 22) {
                                this.pendingIndex = 22;
                                LorvevelStateMachine owner = this.stateMachine;
                                owner.transitionTo(owner.errorState);
                                break;
                            } else if (what == 32) {
                                // Code 32 reaches this branch when the send state returns here
                                // after its own message 32.
                                this.stateMachine.context.l();
                                break;
                            }
                        } else {
                            // Message 3 is both deferred and turned into code 31, so the send
                            // state gets 31 from this state's exit and also receives 3 as a
                            // deferred message, which it does not handle and so drops.
                            this.pendingIndex = 31;
                            this.stateMachine.deferMessage(message);
                            LorvevelStateMachine owner = this.stateMachine;
                            owner.transitionTo(owner.sendState);
                            break;
                        }
                    } else {
                        this.pendingIndex = 21;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.disconnectState);
                        break;
                    }
                }
                break;
            // The connect state, entered from error or idle with code 11.
            case 2:
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    if (what == 2) {
                        this.pendingIndex = 21;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.disconnectState);
                        break;
                    } else if (what == 11) {
                        LorvevelLogger logger = StateMachine.logger;
                        StringBuilder builder = new StringBuilder("state = mPhysical.open() type: ");
                        LorvevelStateMachine owner = this.stateMachine;
                        // physical must be non-null here, because linkType is read before asLink's
                        // null check.
                        builder.append(owner.physical.linkType.toString());
                        logger.d("LorvevelStateMachine", builder.toString());
                        // The result picks the branch: 0 leaves the state as it is, 3003 posts 12
                        // at once, and any other value either retries or gives up.
                        int result = owner.transport.r(asLink(owner.physical));
                        StateMachine.logger.d("LorvevelStateMachine", "state = ret: " + result);
                        if (result == 0) {
                            break;
                        } else if (result == 3003) {
                            StateMachine.logger.d("LorvevelStateMachine", "state = GATT_ALREADY_CONNECTED");
                            owner.sendMessage(owner.obtainMessage(12));
                            break;
                        } else if (result != 0 && this.attempts > owner.maxRetries) {
                            StateMachine.logger.d("LorvevelStateMachine", "error = out of retry limit");
                            this.pendingIndex = 22;
                            owner.transitionTo(owner.errorState);
                            break;
                        } else {
                            StateMachine.logger.d("LorvevelStateMachine", "state = retry connect");
                            this.attempts++;
                            try {
                                // Sleeps on the thread that handles messages, so nothing else is
                                // processed for 500 ms; an interrupt is only logged and the retry
                                // is still posted.
                                Thread.sleep(500L);
                            } catch (Exception e) {
                                StateMachine.logger.e(e);
                            }
                            owner.sendMessage(owner.obtainMessage(11));
                            break;
                        }
                    } else if (what == 12) {
                        // Code 12 reaches ready, which sets hostConnected and notifies the host
                        // callbacks.
                        this.pendingIndex = 12;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.readyState);
                        break;
                    }
                }
                break;
            // The error state and initial state: 1 starts a connect, 5 goes idle, and 22 tears the
            // connection down.
            case 3:
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    if (what == 1) {
                        this.pendingIndex = 11;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.connectState);
                        break;
                    } else if (what == 5) {
                        this.pendingIndex = 51;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.idleState);
                        break;
                    } else if (what == 22) {
                        // Code 22 is usually the pending code another state set before moving
                        // here. Teardown runs in this order: mark disconnected, call
                        // transport.v(), empty the tx scheduler, notify the listeners, then stop
                        // the receive thread.
                        this.stateMachine.hostConnected = false;
                        this.stateMachine.transport.v();
                        androidx.emoji2.text.h_2 context = this.stateMachine.context;
                        TxScheduler scheduler = ((GeneralHost) context.b).txScheduler;
                        scheduler.logger.d("LorvevelTxScheduler", "function = clear()");
                        // The scheduler is cleared under its own lock; if one step throws, the
                        // exception is logged and the remaining steps in the try are skipped.
                        synchronized (scheduler.lock) {
                            try {
                                Timer timer = scheduler.timeoutTimer;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                scheduler.current = null;
                                scheduler.highQueue.clear();
                                scheduler.middleQueue.clear();
                                scheduler.lowQueue.clear();
                            } catch (Exception e) {
                                scheduler.logger.e(e);
                            }
                        }
                        StateListenerMgr listenerManager = ((GeneralHost) context.b).stateListeners;
                        ((LorvevelLogger) listenerManager.logger).d("HostStateListenerMgr", "function = onHostDisconnected()");
                        synchronized (listenerManager) {
                            for (Map.Entry entry : (Set<Map.Entry>) listenerManager.listeners.entrySet()) {
                                ((HostCallback) entry.getValue()).onHostDisconnected();
                            }
                        }
                        ((GeneralHost) context.b).stopRxThread();
                        break;
                    }
                }
                break;
            // The disconnect state, entered with code 21 from ready, connect or send.
            case 4:
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    if (what != 21) {
                        if (what == 22) {
                            this.pendingIndex = 22;
                            LorvevelStateMachine owner = this.stateMachine;
                            owner.transitionTo(owner.errorState);
                            break;
                        }
                    } else if (this.attempts > this.stateMachine.maxRetries) {
                        this.pendingIndex = 22;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.errorState);
                        break;
                    } else {
                        // A zero result from transport.d() ends handling with no transition, and
                        // after that only 21 or 22 are acted on.
                        if (this.stateMachine.transport.d() != 0) {
                            StateMachine.logger.d("LorvevelStateMachine", "state = retry disconnect");
                            this.attempts++;
                            try {
                                Thread.sleep(500L);
                            } catch (Exception e) {
                                StateMachine.logger.e(e);
                            }
                            LorvevelStateMachine owner = this.stateMachine;
                            owner.sendMessage(owner.obtainMessage(21));
                            break;
                        }
                    }
                }
                break;
            // The send state, entered from ready with code 31.
            default:
                if (this.pendingIndex > 0) {
                    this.stateMachine.deferMessage(message);
                    break;
                } else {
                    int what = message.what;
                    if (what == 2) {
                        this.pendingIndex = 21;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.disconnectState);
                        break;
                    } else if (what == 22) {
                        this.pendingIndex = 22;
                        LorvevelStateMachine owner = this.stateMachine;
                        // Here code 22 is carried to the error state, as in the other branches.
                        owner.transitionTo(owner.errorState);
                        break;
                    } else if (what == 31) {
                        // A nonzero result from transport.n() is reported as a connection error
                        // and returns to ready with no follow-up code; a zero result leaves the
                        // state in place.
                        int result = this.stateMachine.transport.n();
                        if (result != 0) {
                            ((GeneralHost) this.stateMachine.context.b).stateListeners.connectionError(result);
                            LorvevelStateMachine owner = this.stateMachine;
                            owner.transitionTo(owner.readyState);
                            break;
                        }
                    } else if (what == 32) {
                        // Code 32 is posted to ready, which then calls context.l().
                        this.pendingIndex = 32;
                        LorvevelStateMachine owner = this.stateMachine;
                        owner.transitionTo(owner.readyState);
                        break;
                    }
                }
                break;
        }
        return true;
    }

    /** The link to open as the transport takes it (the host may hand over a plain link config). */
    private static link.ConnectionLink asLink(config.ConnectionLink physical) {
        // Null and values already of the link type are returned as they are; any other value is
        // rebuilt from its address, link type and packet size.
        if (physical == null || physical instanceof link.ConnectionLink) {
            return (link.ConnectionLink) physical;
        }
        return new link.ConnectionLink(physical.bdAddr, physical.linkType, physical.packetSize);
    }
}
