/*
 * Receives FOTA callbacks for one Ab1562FotaControl and turns them into the version objects that
 * control exposes. Dual-earbud reports enter through onDualFotaInfo and continue in onProgress,
 * which maps agent and partner versions to left and right through agentChannel; single-earbud
 * reports go through onResult. Both paths, and onCommand for file system versions, write their
 * result under control.flowLock and then call notify, so a thread waiting on that monitor can read
 * it. isFileSystemNeedToUpgrade, set by onBusy, is read when a version report arrives, so it must
 * already be set. All state lives on the shared control object, none in the handler itself.
 */
package app.control;

import app.device.DeviceRole2;
import app.fota2.FotaListener;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.RofsInfo;
import com.lorvevel.sdk.api.utils.FotaStatus;
import fota.FotaAction;
import fota.FotaCommand;
import fota.FotaFileEntry;
import fota.FotaPartitionInfo;

/**
 * Collects the FOTA and file system versions reported for an Ab1562FotaControl
 * and wakes up the flow waiting on its monitor.
 */
public final class FotaEventHandler implements FotaListener{
    /**
     * The handler keeps no state of its own; every callback reads and writes fields of this owner.
     */
    public FotaEventHandler(Ab1562FotaControl owner) {
        control = owner;
    }

    /** The single earbud's report as partition info: its version, and its state text as the manager read it. */
    public static FotaPartitionInfo toSingleInfo(Ab1562FotaControl control, FotaFileEntry entry) {
        FotaPartitionInfo info = new FotaPartitionInfo();
        info.name = entry.name;
        info.version = entry.version;
        // agentVersion duplicates version because onResult reads the version through agentVersion.
        info.agentVersion = entry.version;
        info.state = control.fotaManager.agentStateText;
        info.agentFotaState = info.state;
        return info;
    }

    /** Both earbuds' report: kept on the control and handled as partition info (onProgress). */
    @Override
    public final void onDualFotaInfo(fota.DualFotaInfo info) {
        control.dualFotaInfo = info;
        FotaPartitionInfo partition = new FotaPartitionInfo();
        // Channel 2 marks the agent as the right earbud and 1 as the left; onProgress and
        // onCommand both depend on this encoding.
        partition.agentChannel = control.agentIsRight ? 2 : 1;
        partition.agentVersion = info.agentVersion;
        partition.partnerVersion = info.partnerVersion;
        partition.agentFotaState = info.agentState;
        partition.partnerFotaState = info.partnerState;
        partition.state = info.agentState;
        // Reuses the dual path, so the version mapping and the flowLock notify happen there.
        onProgress(partition);
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public final void onStart() {

    }

    @Override
    public final void onStateChanged(FotaAction action) {
        control.logger.d("AB1562FotaControl", "function = onAvailableDualActionUpdated: " + action);
        // Only RestoreNewFileSystem has an effect; the status is stored on the global manager
        // before notifyStatus runs, and any other action is only logged.
        if (action == FotaAction.RestoreNewFileSystem) {
            control.readyFlag = true;
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM;
            Ab1562FotaControl.notifyStatus(control, FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM);
        }
    }

    /**
     * The partition info is stored even when a version is still missing, so onCommand can read
     * agentChannel from it later.
     */
    @Override
    public final void onProgress(FotaPartitionInfo partitionInfo) {
        control.partitionInfo = partitionInfo;

        // For example, with agentChannel 2, an agentVersion of 1.2.3 becomes the right version and
        // the partner's becomes the left one.
        if (control.partitionInfo.agentChannel == 2) {
            control.dfuVersionRight = control.partitionInfo.agentVersion;
            control.dfuVersionLeft = control.partitionInfo.partnerVersion;
        } else {
            control.dfuVersionRight = control.partitionInfo.partnerVersion;
            control.dfuVersionLeft = control.partitionInfo.agentVersion;
        }

        // Nothing is built or notified until both sides report a version, so a waiting flow keeps
        // waiting on a partial report.
        if (control.dfuVersionLeft != null && control.dfuVersionRight != null) {
            control.logger.d("AB1562FotaControl", "variable = mLeftVersion: " + control.dfuVersionLeft);
            control.logger.d("AB1562FotaControl", "variable = mRightVersion: " + control.dfuVersionRight);
            control.logger.d("AB1562FotaControl", "variable = agentFotaState: " + control.partitionInfo.agentFotaState);
            control.logger.d("AB1562FotaControl", "variable = partnerFotaState: " + control.partitionInfo.partnerFotaState);
            control.logger.d("AB1562FotaControl", "variable = FotaStatus: " + LorvevelSdkManager.INSTANCE.fotaStatus);

            FotaInfo.FlashSizeEnum flashSizeEnum;

            // A pending file system upgrade selects FLASH_2M; otherwise FLASH_4M is chosen and
            // readyFlag is forced false.
            if (control.isFileSystemNeedToUpgrade == true) {
                flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_2M;

                // Ready only when both earbuds report the same state, either both 01 01 or both 03
                // 22; mixed states clear readyFlag.
                if ((control.partitionInfo.agentFotaState.equals("01 01") && control.partitionInfo.partnerFotaState.equals("01 01")) || (control.partitionInfo.agentFotaState.equals("03 22") && control.partitionInfo.partnerFotaState.equals("03 22"))) {
                    control.readyFlag = true;

                    try {
                        String[] DfuVersion;

                        // Only the agent-side version is rewritten; the partner's version is
                        // passed through unchanged.
                        if (control.agentIsRight == true) {
                            DfuVersion = control.dfuVersionRight.split("\\.");
                        } else {
                            DfuVersion = control.dfuVersionLeft.split("\\.");
                        }

                        // The first dot-separated part is replaced with 0, so 3.1.5 becomes 0.1.5
                        // and a version without dots such as 7 becomes 0.
                        DfuVersion[0] = "0";

                        String newVersion = "";

                        // Rejoins the parts with dots and puts no trailing dot after the last
                        // part.
                        for (int i = 0; i < DfuVersion.length; ++i) {
                            newVersion += DfuVersion[i];
                            if (i != DfuVersion.length - 1) {
                                newVersion += ".";
                            }
                        }

                        if (control.agentIsRight == true) {
                            control.dfuVersionRight = newVersion;
                        } else {
                            control.dfuVersionLeft = newVersion;
                        }

                    } catch (Exception e) {
                        // A failure here is logged, and the unchanged versions are still published
                        // below.
                        control.logger.e(e);
                    }
                } else {
                    control.readyFlag = false;
                }
            } else {
                flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_4M;
                control.readyFlag = false;
            }

            // notify requires holding the monitor, and the write to fotaInfo happens under the
            // same lock the waiter uses.
            synchronized(control.flowLock) {
                if (control.agentIsRight == true) {
                    // FotaInfo always takes the agent-side version first and the partner's second.
                    control.fotaInfo = new FotaInfo(control.dfuVersionRight, control.dfuVersionLeft, flashSizeEnum, control.readyFlag);
                } else {
                    control.fotaInfo = new FotaInfo(control.dfuVersionLeft, control.dfuVersionRight, flashSizeEnum, control.readyFlag);
                }

                control.logger.d("AB1562FotaControl", "state = notify FlowLock");
                // notify wakes at most one waiting thread.
                control.flowLock.notify();
            }
        }

    }

    /**
     * Only records the flag; it takes effect at the next version report.
     */
    @Override
    public final void onBusy(boolean fileSystemUpgrade) {
        control.logger.d("AB1562FotaControl", "function = onFileSystemTypeReceived: " + fileSystemUpgrade);
        control.isFileSystemNeedToUpgrade = fileSystemUpgrade;
    }

    @Override
    public final void onFinished() {

    }

    /**
     * Single-earbud counterpart of onStateChanged with the same effect for RestoreNewFileSystem.
     */
    @Override
    public final void onAction(FotaCommand command) {
        control.logger.d("AB1562FotaControl", "function = onAvailableSingleActionUpdated: " + command);
        if (command == FotaCommand.RestoreNewFileSystem) {
            control.readyFlag = true;
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM;
            Ab1562FotaControl.notifyStatus(control, FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM);
        }

    }

    /**
     * Errors are ignored by this handler.
     */
    @Override
    public final void onError(int stage, int error) {

    }

    /**
     * Single-earbud report: its one version is always treated as the left one.
     */
    @Override
    public final void onResult(FotaFileEntry entry) {
        control.singleFotaInfo = toSingleInfo(control, entry);
        control.dfuVersionLeft = control.singleFotaInfo.agentVersion;
        if (control.dfuVersionLeft != null) {
            control.logger.d("AB1562FotaControl", "variable = mLeftVersion: " + control.dfuVersionLeft);
            control.logger.d("AB1562FotaControl", "variable = agentFotaState: " + control.singleFotaInfo.agentFotaState);
            control.logger.d("AB1562FotaControl", "variable = FotaStatus: " + LorvevelSdkManager.INSTANCE.fotaStatus);

            FotaInfo.FlashSizeEnum flashSizeEnum;

            if (control.isFileSystemNeedToUpgrade == true) {
                flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_2M;

                // The single-earbud ready states differ from the dual ones: 01 01 or 02 22.
                if (control.singleFotaInfo.agentFotaState.equals("01 01") || control.singleFotaInfo.agentFotaState.equals("02 22")) {
                    control.readyFlag = true;

                    try {
                        String DfuVersion[];

                        DfuVersion = control.dfuVersionLeft.split("\\.");

                        // Same rewrite as the dual path: for example 2.0.4 becomes 0.0.4.
                        DfuVersion[0] = "0";

                        String newVersion = "";
                        for (int i = 0; i < DfuVersion.length; i++) {
                            newVersion += DfuVersion[i];
                            if (i != DfuVersion.length - 1) {
                                newVersion += ".";
                            }
                        }

                        control.dfuVersionLeft = newVersion;

                    } catch (Exception e) {
                        control.logger.e(e);
                    }

                } else {
                    control.readyFlag = false;
                }
            } else {
                flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_4M;
                control.readyFlag = false;
            }

            synchronized(control.flowLock) {
                // The partner slot is null because there is only one earbud.
                control.fotaInfo = new FotaInfo(control.dfuVersionLeft, null, flashSizeEnum, control.readyFlag);

                control.logger.d("AB1562FotaControl", "state = notify FlowLock");
                control.flowLock.notify();
            }
        } else {
            // No FotaInfo is built and no waiter is notified in this case.
            control.logger.d("AB1562FotaControl", "state = mLeftVersion is null");
        }

    }

    /**
     * Stores a reported file system version; dual targets need both sides before the result is
     * published.
     */
    @Override
    public final void onCommand(DeviceRole2 role, String version) {
        control.logger.d("AB1562FotaControl", "function = onFileSystemVersionReceived: role: " + role + "; version: " + version);
        boolean left;

        if (control.isDualTarget) {
           // The agent is treated as left unless agentChannel says the agent is right, in which
           // case the side is flipped; this reads partitionInfo, so a dual report must have
           // reached onProgress first.
           left = role == DeviceRole2.AGENT;

            if (control.partitionInfo.agentChannel == 2) {
                left = !left;
            }
           if (left) {
               control.rofsVersionLeft = version;
           } else {
               control.rofsVersionRight = version;
           }
        }

        // A single target publishes each report at once, with no partner version.
        if (!control.isDualTarget) {
            synchronized(control.flowLock) {
                control.rofsInfo = new RofsInfo(version, null);
                control.logger.d("AB1562FotaControl", "state = notify FlowLock");
                control.flowLock.notify();
            }
        } else if (control.rofsVersionLeft != null && control.rofsVersionRight != null) {
            // Reached only once both sides have a version; the stored versions are not cleared
            // here, so every later report rebuilds rofsInfo and notifies again.
            synchronized(control.flowLock) {
                // Like FotaInfo, RofsInfo takes the agent side first.
                if (control.agentIsRight == true) {
                    control.rofsInfo = new RofsInfo(control.rofsVersionRight, control.rofsVersionLeft);
                } else {
                    control.rofsInfo = new RofsInfo(control.rofsVersionLeft, control.rofsVersionRight);
                }

                control.logger.d("AB1562FotaControl", "state = notify FlowLock");
                control.flowLock.notify();
            }
        }

    }

    /**
     * Does nothing.
     */
    @Override
    public final void onCancel() {

    }

    /**
     * Does nothing.
     */
    @Override
    public final void onComplete() {

    }
    /**
     * The control whose fields these callbacks update and whose flowLock monitor they notify.
     */
    public final Ab1562FotaControl control;
}
