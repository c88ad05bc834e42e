package app.peq.stage;

import peq.PeqManager;

/**
 * The NV write of ClientSaveTask, sent to the partner earbud through the agent.
 */
public final class AgentSaveTask extends ClientSaveTask {

    public AgentSaveTask(PeqManager peqManager, PeqSaveTarget target) {
        super(peqManager, target);
        this.relay = true;
    }
}
