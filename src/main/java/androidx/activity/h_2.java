package androidx.activity;

import app.device5.DeviceManager;
import app.fota.FotaManager;
import app.fota.FotaManagerEx;
import app.fota.PacketWorkerThread;
import app.fota2.LorvevelFotaManager;
import lorvevel.anc.stage.BaseAncStage;
import lorvevel.fota.manager.RaceFotaManager;
import lorvevel.fota.manager.RelayFotaManager;
import lorvevel.gatt.GattThread;
import lorvevel.gatt.LorvevelGattClient;
import lorvevel.mmi.MmiManager;

/**
 * A step that runs later (posted or on its own thread); kind says which:
 * 4 cancels a scheduled future whose completer was cancelled, 17 resends an ANC stage's commands,
 * 18 starts the single-device FOTA the earbud announced, 19 sends the FOTA cancel command, 20 and
 * 24 retry the FOTA step whose long-packet timer ran out, 21 carries out the single action the
 * earbud announced, 22 goes on with the relay FOTA without a role switch, 26 closes a GATT link
 * whose set-up failed, 27 and 29 stop a device-name flow that failed.
 */
public final class h_2 implements Runnable {

    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((DeviceManager) target).cancel(false);
                break;
            case 17:
                ((BaseAncStage) target).sendNextCommand();
                break;
            case 18:
                ((FotaManagerEx) target).queryAfterConnected2();
                break;
            case 19:
                ((FotaManagerEx) target).sendCancelCommand();
                break;
            case 20:
                ((FotaManager) ((PacketWorkerThread) target).target).retryAction();
                break;
            case 21:
                ((LorvevelFotaManager) target).runNextStep();
                break;
            case 22:
                ((RelayFotaManager) target).startPollStageQueue();
                break;
            case 24:
                RaceFotaManager.retryAction2((RaceFotaManager) ((PacketWorkerThread) target).target);
                break;
            case 26:
                ((LorvevelGattClient) ((GattThread) target).owner).d();
                break;
            default:
                // 27 and 29: the device-name flow failed to start.
                ((MmiManager) target).hub.notifyStopped("setDeviceName failed");
                break;
        }
    }
}
