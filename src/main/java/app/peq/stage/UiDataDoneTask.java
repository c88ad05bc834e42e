package app.peq.stage;

import peq.PeqManager;

/**
 * After the partner saved the UI record, has it reload the record into its DSP (PeqCommandSimple
 * kind 6, sent through the agent).
 */
public final class UiDataDoneTask extends PeqCommandSimple {

    public UiDataDoneTask(PeqManager peqManager) {
        super(peqManager, 6);
        this.tag = "UiDataDoneTask";
        this.relay = true;
    }
}
