/*
 * A minimal state tied to a StateMachineHandler, whose only behavior is picked by its type field
 * in processMessage.
 */
package lorvevel.state;

import android.os.Message;

import base.WindowUtils;

public final class LambdaState extends WindowUtils {

    public final StateMachineHandler handler;

    public int type;

    public LambdaState(StateMachineHandler stateMachineHandler, int type) {
        super();
        this.type = type;
        this.handler = stateMachineHandler;
    }

    /**
     * The third argument is ignored: type 1 stays 1 and every other value becomes 0.
     */
    public LambdaState(StateMachineHandler stateMachineHandler, int type, int ignored) {
        this(stateMachineHandler, type != 1 ? 0 : 1);
    }

    @Override // base.WindowUtils
    public final boolean processMessage(Message message) {
        // Type 0 consumes every message; any other type leaves it unhandled.
        switch (this.type) {
            case 0:
                // Dereferences the handler's machine, so a null machine throws
                // NullPointerException even though the message is otherwise ignored.
                this.handler.machine.getClass();
                return true;
            default:
                return false;
        }
    }
}
