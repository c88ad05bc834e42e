package app.peq.stage;

import peq.PeqManager;

/**
 * After the partner saved the PEQ path, has it reload the record into its DSP (PeqCommandSimple
 * kind 8, sent through the agent).
 */
public final class PathDoneTask extends PeqCommandSimple {

    public PathDoneTask(PeqManager peqManager) {
        super(peqManager, 8);
        this.tag = "PathDoneTask";
        this.relay = true;
    }
}
