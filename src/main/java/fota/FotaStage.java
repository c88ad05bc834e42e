package fota;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * The RACE FOTA stage as the write, erase-status, compare and write-state stages see it: they
 * override buildCommands and handleResponse of {@link fota.core.FotaStage}.
 */
public abstract class FotaStage extends fota.core.FotaStage {
    public FotaStage(RaceFotaManager manager) {
        super(manager);
    }
}
