/*
 * Runnable with two modes that sends a Message to its DialogBinding. Mode 0 sends Message(22) and
 * any other mode sends Message(1). In both cases it sends only if owner.widget.r() is true when
 * the task runs, and otherwise does nothing.
 */
package app.update;

import androidx.appcompat.widget.u_2;

import ui.DialogBinding;
import app.message.Message;

public final class DelayedCommandTask implements Runnable {
    public final int mode;
    public final DialogBinding owner;

    public DelayedCommandTask(DialogBinding owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        DialogBinding owner = this.owner;
        switch (mode) {
            case 0:
                if (owner.widget.r()) {
                    owner.dispatch(new Message(22), null);
                }
                return;
            default:
                if (owner.widget.r()) {
                    owner.dispatch(new Message(1), null);
                }
        }
    }
}
