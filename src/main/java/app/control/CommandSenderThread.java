/*
 * Sends one stored command id through peqControl.peqMgr on a separate thread, tagged with the PEQ
 * role.
 */
package app.control;

public final class CommandSenderThread extends Thread {
    public final LorvevelPeqControl peqControl;
    public final int commandId;

    public CommandSenderThread(LorvevelPeqControl lorvevelPeqControl, int commandId) {
        this.peqControl = lorvevelPeqControl;
        this.commandId = commandId;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            // The role is read when run executes, not at construction. Any exception is caught and
            // logged through logger4, so none leaves run.
            this.peqControl.peqMgr.sendCommand(this.commandId, LorvevelPeqControl.getPeqRole());
        } catch (Exception e) {
            this.peqControl.logger4.e(e);
        }
    }
}
