/*
 * Sets up a simple PEQ command with argument 1 and its own log tag, and marks it as relayed.
 */
package app.peq.stage;

import peq.PeqManager;

public final class HostAudioSaveStatusStage extends PeqCommandSimple {
    public HostAudioSaveStatusStage(PeqManager peqManager) {
        super(peqManager, 1);
        tag = "PeqStageHostAudioSaveStatusRelay";
        relay = true;
    }
}
