package fota.tws;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * The kind of stage that writes the partner's storage through the agent; the manager weighs its
 * progress against the erase/program/relay totals.
 */
public abstract class TwsProgramStage extends fota.core.FotaStage {
    public TwsProgramStage(RaceFotaManager manager) {
        super(manager);
    }
}
