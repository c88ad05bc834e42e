package fota.core;

import fota.FotaAction;
import lorvevel.fota.manager.DualFotaManager;

/**
 * Acts on the FOTA state one earbud reported (kind 1: the single-device flow): a state of 0x0311
 * (image written and checked) goes on to the commit, any other state starts the upgrade.
 */
public final class DelayedStateRunnable implements Runnable {
    public final int state;
    public final int kind;
    public final DualFotaManager manager;

    public DelayedStateRunnable(int state, int kind, DualFotaManager manager) {
        this.state = state;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        if (state == 0x0311 && manager.agentFotaState == FotaAction.StartFota) {
            manager.notifyDualAction2(FotaAction.TwsCommit);
        } else {
            manager.notifyDualAction2(FotaAction.StartFota);
        }
    }
}
