/*
 * Sends FOTA events from the managers to every registered FotaFailureHandler2, reaching through
 * each handler's Ab1562FotaControl to set its fields and call its static notifyProgress and
 * notifyStatus. Per-earbud progress is remapped here onto one overall percentage, using the
 * control's isDualTarget, withFileSystem and isFileSystemOnly flags. Reboot and
 * transfer-completion reports write fotaRunning and fotaStatus on the LorvevelSdkManager singleton
 * before notifying, so every control reads the same run state. The single instance is created
 * lazily by the LorvevelFotaManager constructor.
 */
package app.fota2;

import app.control.Ab1562FotaControl;
import app.control.FotaFailureHandler2;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import core.AppState;
import app.task.TaskRunnable;
import fota.AgentCommand;
import fota.FotaStatus2;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.utils.FotaStatus;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide hub shared by every LorvevelFotaManager. Each notify walks all registered handlers
 * and skips null values. The ConcurrentHashMap lets handlers be added while a walk is under way
 * without throwing.
 */
public final class FotaListenerMgr2 {
    /**
     * This lock guards the lazy creation of instance, so that managers built at the same time
     * still end up with one hub.
     */
    public static final Object lock = new Object();
    /**
     * Stays null until the first LorvevelFotaManager is built, and is never replaced after that.
     */
    public static FotaListenerMgr2 instance;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * A raw map. Each walk casts the values to FotaFailureHandler2 and never reads the keys.
     */
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();

    /**
     * Only sets each control's agentIsRight and logs; nothing is passed on to the controls'
     * listeners.
     */
    public final void onAgentChannelReceived(boolean isRightSideFileProgress) {
        Iterator iterator = this.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 fotaEventHandler = (FotaFailureHandler2) iterator.next();
            if (fotaEventHandler != null) {
                Ab1562FotaControl control = fotaEventHandler.control;
                control.logger.d("AB1562FotaControl", "function = onAgentChannelReceived: isRightSide: " + isRightSideFileProgress);
                control.agentIsRight = isRightSideFileProgress;
            }
        }

    }

    /**
     * Every iteration writes the same SDK singleton, so with several handlers the status is set to
     * STATUS_SUCCEED once per handler, and each control is notified of it.
     */
    public final void notifyRebooted() {
        this.logger.d("LorvevelFotaExListenerMgr", "notifyAppListenerRebooted");
        Iterator iterator = this.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 fotaEventHandler = (FotaFailureHandler2) iterator.next();
            if (fotaEventHandler != null) {
                Ab1562FotaControl control = fotaEventHandler.control;
                control.logger.d("AB1562FotaControl", "function = onDeviceRebooted");
                LorvevelSdkManager state = LorvevelSdkManager.instance;
                state.fotaRunning = false;
                state.fotaStatus = FotaStatus.STATUS_SUCCEED;
                Ab1562FotaControl.notifyStatus(control, state.fotaStatus);
            }
        }

    }

    /**
     * Handlers receive two ordinals, AgentCommand.Unknown as the stage and the FotaStatus2 value
     * as the reason, so reordering either enum changes the numbers that handlers see.
     */
    public final void notifyError(FotaStatus2 reasonEnum) {
        String message = "notifyError: ".concat(AppState.describe(reasonEnum));
        this.logger.d("LorvevelFotaExListenerMgr", message);
        Iterator iterator = this.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 fotaEventHandler = (FotaFailureHandler2) iterator.next();
            if (fotaEventHandler != null) {
                fotaEventHandler.onFailed(AgentCommand.Unknown.ordinal(), reasonEnum.ordinal());
            }
        }

    }

    public final void onProgressChanged(int progress, DeviceRole2 roleEnum) {
        Iterator iterator = this.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 fotaEventHandler = (FotaFailureHandler2) iterator.next();
            if (fotaEventHandler != null) {
                int role = roleEnum.ordinal();
                Ab1562FotaControl control = fotaEventHandler.control;
                control.logger.d("AB1562FotaControl", "function = onProgressChanged: role: " + role + "; progress: " + progress);
                // A value of 0 or 100, or a control with no settings, falls through to the skip
                // log, and that control is not notified.
                if (progress != 0 && progress != 100) {
                    FotaSettings settings = control.fotaSettings;
                    if (settings != null) {
                        // A background run drops a raw 50 silently, without the skip log.
                        if (settings.isBackgroundFOTA() && progress == 50) {
                            continue;
                        }
                        // With a single target, the raw value is stored and sent unchanged.
                        if (!control.isDualTarget) {
                            control.progress = progress;
                            Ab1562FotaControl.notifyProgress(control, progress);
                            continue;
                        }
                        // Map the per-role progress onto the combined range of both earbuds
                        if (control.withFileSystem) {
                            // For a file-system-only dual run, raw values above 50 map onto a half
                            // range. The partner takes 75 to 100, so 70 gives (70 - 50) / 2 + 75 =
                            // 85. The other role takes 50 to 75, so 70 gives 60.
                            if (control.isFileSystemOnly) {
                                if (role == DeviceRole2.PARTNER.getId()) {
                                    if (progress == 50) {
                                        control.progress = 75;
                                    } else {
                                        control.progress = (progress - 50) / 2 + 75;
                                    }
                                } else if (progress == 50) {
                                    control.progress = progress;
                                } else {
                                    control.progress = (progress - 50) / 2 + 50;
                                }
                            } else if (control.progress != 50) {
                                control.progress = progress / 2;
                                if (role == DeviceRole2.PARTNER.getId()) {
                                    control.progress += 25;
                                }
                            }
                        } else {
                            // For an image only, the agent fills 0 to 49 and the partner fills 50
                            // to 99. Partner 40 gives 20 + 50 = 70.
                            control.progress = progress / 2;
                            if (role == DeviceRole2.PARTNER.getId()) {
                                control.progress += 50;
                            }
                        }
                        Ab1562FotaControl.notifyProgress(control, control.progress);
                        continue;
                    }
                }
                control.logger.d("AB1562FotaControl", "state = skip this progress update!");
            }
        }

    }

    public final void onTransferCompleted() {
        this.logger.d("LorvevelFotaExListenerMgr", "TransferCompleted");
        Iterator iterator = this.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 fotaEventHandler = (FotaFailureHandler2) iterator.next();
            if (fotaEventHandler != null) {
                Ab1562FotaControl control = fotaEventHandler.control;
                control.logger.d("AB1562FotaControl", "function = onTransferCompleted");
                if (control.fotaSettings != null) {
                    LorvevelSdkManager state = LorvevelSdkManager.instance;
                    // Controls are skipped while the SDK run flag is already false, so only a run
                    // still in progress reports completion.
                    if (!state.fotaRunning) {
                        continue;
                    }
                    // With a file system, 100 is sent only when the stored state strings hold the
                    // tested value. A dual target needs both agent and partner to match. In every
                    // other case 50 is sent.
                    if (control.withFileSystem) {
                        if (!control.isDualTarget) {
                            if (control.singleFotaInfo.state.equals("02 22")) {
                                Ab1562FotaControl.notifyProgress(control, 100);
                            } else {
                                Ab1562FotaControl.notifyProgress(control, 50);
                            }
                        } else if (control.dualFotaInfo.agentState.equals("03 22") && control.dualFotaInfo.partnerState.equals("03 22")) {
                            Ab1562FotaControl.notifyProgress(control, 100);
                        } else {
                            Ab1562FotaControl.notifyProgress(control, 50);
                        }
                    } else {
                        Ab1562FotaControl.notifyProgress(control, 100);
                    }
                    // If a foreground run still owes its file-system pass, a TaskRunnable with
                    // code 4 is started on a new thread, and the status stays running. Otherwise
                    // the run is closed with STATUS_REBOOT.
                    if (control.withFileSystem && !control.fileSystemFinished && !control.fotaSettings.isBackgroundFOTA()) {
                        new Thread(new TaskRunnable(4, fotaEventHandler)).start();
                        continue;
                    }
                    state.fotaRunning = false;
                    state.fotaStatus = FotaStatus.STATUS_REBOOT;
                    Ab1562FotaControl.notifyStatus(control, state.fotaStatus);
                }
            }
        }

    }
}
