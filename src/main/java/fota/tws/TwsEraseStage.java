package fota.tws;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * The kind of stage that erases the partner's storage through the agent; the manager weighs its
 * progress against the erase/program/relay totals.
 */
public abstract class TwsEraseStage extends fota.core.FotaStage {
    public TwsEraseStage(RaceFotaManager manager) {
        super(manager);
    }
}
