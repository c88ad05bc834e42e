/*
 * Relay variant of the UI ext data load, with its own tag.
 */
package app.peq.stage;

import peq.PeqManager;

public final class LoadUiExtDataRelayStage extends LoadUiExtDataStage {

    public LoadUiExtDataRelayStage(PeqManager peqManager, byte[] extData) {
        super(peqManager, extData);
        tag = "PeqStageLoadUiExtDataRelay";
        relay = true;
    }

    public LoadUiExtDataRelayStage(PeqManager peqManager, byte[] extData, int mode) {
        // Calls the parent's three-argument constructor, which turns off listener dispatch. The
        // header is still stored in peqData.
        super(peqManager, extData, 0);
        tag = "PeqStageLoadUiExtDataRelay";
        relay = true;
    }
}
