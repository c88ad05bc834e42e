/*
 * Base state that carries a follow-up message code and a retry counter across transitions.
 * Subclasses set pendingIndex before calling transitionTo, and exit then posts that code to the
 * machine so the next state acts on it.
 */
package lorvevel.state;

import base.WindowUtils;

public abstract class AbstractState extends WindowUtils {

    public final LorvevelStateMachine machine;
    public volatile int pendingIndex = -1;
    public volatile int attempts = 0;

    public AbstractState(LorvevelStateMachine lorvevelStateMachine) {
        super();
        this.machine = lorvevelStateMachine;
    }

    @Override
    public final void enter() {
        // Entering resets both fields, so a state never starts deferring messages or counting
        // retries from an earlier visit.
        this.pendingIndex = -1;
        this.attempts = 0;
    }

    @Override
    public final void exit() {
        // A value of -1 means no follow-up; any code of 0 or more is sent as the what of a new
        // message.
        if (this.pendingIndex >= 0) {
            StateMachine stateMachine = this.machine;
            stateMachine.sendMessage(stateMachine.obtainMessage(this.pendingIndex));
        }
    }
}
