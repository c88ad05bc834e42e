package fota.tws;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * The kind of stage that relays the whole file to the partner; the manager weighs its
 * progress against the erase/program/relay totals.
 */
public abstract class TwsRelayStage extends fota.core.FotaStage {
    public TwsRelayStage(RaceFotaManager manager) {
        super(manager);
    }
}
