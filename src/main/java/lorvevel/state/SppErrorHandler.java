/*
 * Reports an SPP transport error with the fixed code 2002. It logs the error, sends message 0 to
 * the machine when the current top state is named CheckReadyState, and passes 2002 to the host's
 * state listeners.
 */
package lorvevel.state;

import host.GeneralHost;

public final class SppErrorHandler {

    public final LorvevelStateMachine stateMachine;

    public SppErrorHandler(LorvevelStateMachine lorvevelStateMachine) {
        this.stateMachine = lorvevelStateMachine;
    }

    public final void onSppError() {
        StateMachine.logger.d("LorvevelStateMachine", "function = onSppError: 2002");
        LorvevelStateMachine lorvevelStateMachine = this.stateMachine;
        StateMachineHandler stateMachineHandler = lorvevelStateMachine.handler;
        // Reads the top of the active state stack, so that stack must already be filled; with no
        // handler, only the listener report runs.
        if (stateMachineHandler != null && stateMachineHandler.stateStack[stateMachineHandler.stackTopIndex].state.getName().equals("CheckReadyState")) {
            lorvevelStateMachine.sendMessage(lorvevelStateMachine.obtainMessage(0));
        }
        ((GeneralHost) lorvevelStateMachine.context.b).stateListeners.connectionError(2002);
    }
}
