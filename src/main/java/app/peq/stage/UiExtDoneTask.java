package app.peq.stage;

import peq.PeqManager;

/**
 * After the partner saved the UI extension record, has it reload the record into its DSP (PeqCommandSimple
 * kind 7, sent through the agent).
 */
public final class UiExtDoneTask extends PeqCommandSimple {

    public UiExtDoneTask(PeqManager peqManager) {
        super(peqManager, 7);
        this.tag = "UiExtDoneTask";
        this.relay = true;
    }
}
