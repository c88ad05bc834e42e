/*
 * Runs the UI data load unchanged and only sets the relay flag after construction.
 */
package app.peq.stage;

import peq.PeqManager;

public final class LoadUiDataRelayStage extends LoadUiDataStage {

    public LoadUiDataRelayStage(PeqManager peqManager, byte[] uiData) {
        super(peqManager, uiData);

        relay = true;
    }
}
