package app.peq.stage;

import peq.PeqManager;

/**
 * After the partner saved the coefficient record, has it reload the record into its DSP (PeqCommandSimple
 * kind 5, sent through the agent).
 */
public final class CoefSaveDoneTask extends PeqCommandSimple {

    public CoefSaveDoneTask(PeqManager peqManager) {
        super(peqManager, 5);
        this.tag = "CoefSaveDoneTask";
        this.relay = true;
    }
}
