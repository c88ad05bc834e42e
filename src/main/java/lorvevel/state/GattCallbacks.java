/*
 * Turns GATT events into state machine and host reactions. A failure is logged, becomes message 0
 * when the current top state is named CheckReadyState, and is reported with its status to the
 * host's state listeners. An MTU change can only shrink the host's packet size.
 */
package lorvevel.state;

import host.DeviceConnection;
import host.GeneralHost;

public final class GattCallbacks {

    public final LorvevelStateMachine stateMachine;

    public GattCallbacks(LorvevelStateMachine lorvevelStateMachine) {
        this.stateMachine = lorvevelStateMachine;
    }

    /**
     * Reads the top of the active state stack, so that stack must already be filled; with no
     * handler, only the listener report happens.
     */
    public final void onGattFailed(int status) {
        StateMachine.logger.d("LorvevelStateMachine", "function = onGattFailed: " + status);
        LorvevelStateMachine lorvevelStateMachine = this.stateMachine;
        StateMachineHandler stateMachineHandler = lorvevelStateMachine.handler;
        if (stateMachineHandler != null && stateMachineHandler.stateStack[stateMachineHandler.stackTopIndex].state.getName().equals("CheckReadyState")) {
            lorvevelStateMachine.sendMessage(lorvevelStateMachine.obtainMessage(0));
        }
        androidx.emoji2.text.h_2 context = lorvevelStateMachine.context;
        ((GeneralHost) context.b).stateListeners.connectionError(status);
    }

    public final void onGattMtuChanged(int mtu) {
        StateMachine.logger.d("LorvevelStateMachine", "function = onGattMtuChanged: " + mtu);
        androidx.emoji2.text.h_2 context = this.stateMachine.context;
        // Three bytes of the MTU are taken by the ATT header.
        int payloadSize = mtu - 3;
        DeviceConnection host = (GeneralHost) context.b;
        // This only lowers the size: an MTU of 23 gives 20, which replaces a packetSize of 244 but
        // leaves a size of 20 or less unchanged, and a larger MTU never raises it.
        if (payloadSize < host.packetSize) {
            host.packetSize = payloadSize;
        }
    }
}
