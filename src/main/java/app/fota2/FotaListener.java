package app.fota2;

import app.device.DeviceRole2;
import fota.FotaAction;
import fota.FotaCommand;
import fota.FotaFileEntry;
import fota.FotaPartitionInfo;

/**
 * Callbacks for the FOTA flow. FotaListenerMgr passes onError the ordinals of the sender and
 * status enums.
 */
public interface FotaListener {
    void onStart();
    void onAction(FotaCommand fotaCommand);
    void onCommand(DeviceRole2 role, String cmd);
    void onResult(FotaFileEntry packet);
    void onProgress(FotaPartitionInfo info);
    void onBusy(boolean busy);
    void onStateChanged(FotaAction step);
    void onError(int sender, int status);
    void onCancel();
    void onFinished();
    void onComplete();

    /** Optional: whether the file system partition must be updated too. */
    default void onNeedToUpdateFileSystem(boolean needed) {
    }

    /** Optional: states and versions of both earbuds. */
    default void onDualFotaInfo(fota.DualFotaInfo info) {
    }

    /** Optional: the action the two-earbud upgrade takes next. */
    default void onDualAction(FotaAction action) {
    }

    /** Optional: the file system (ROFS) version read from an earbud. */
    default void onRofsVersion(DeviceRole2 role, String version) {
    }

    /** Optional: the next stage of the run started. */
    default void onSubStageStarted() {
    }

    /** The run's stages are all done: onCancel tells a completed run from a cancelled one. */
    default void onCompleted() {
        onCancel();
    }
}
