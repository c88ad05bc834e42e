/*
 * Runs a FOTA session on top of FotaManager. start2 resets per-run state, then queries the device
 * at once or first opens an SPP or GATT connection. queryAfterConnected2 and startCommit fill
 * stageQueue with stages for one device or for agent plus partner, and updateOverallProgress maps
 * each step into an overall percentage sent through the shared FotaExListenerManager.
 * notifyDualAction and notifySingleAction record the acting action; while a commit is in progress,
 * the next start is treated as the reboot that ends the update. The constructor registers a type 0
 * ListenerEntry for itself, the type that FotaListenerManager casts to FotaManagerEx to route
 * errors and completion back here.
 */
package app.fota;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.c_2;

import androidx.activity.h_2;
import androidx.appcompat.widget.u_2;

import app.progress.ProgressCalc;

import packet.CommandPacket;

import app.fota.stage2.FotaCheckIntegrityStage;
import app.fota.stage2.FotaGetAgentClientVersionStage;
import app.fota.stage2.FotaWriteStateStage;
import app.fota.stage2.GetBatteryStep;

import app.control.LorvevelFotaControl;
import app.control.LorvevelSdkManager;
import app.control.FotaFailureHandler;
import app.device.DeviceRole2;

import lorvevel.packet.CompareStep;
import lorvevel.packet.EraseStep;
import lorvevel.packet.FotaStage;

import fotaenums.DualAction;
import fotaenums.FotaEvent;

import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;

import app.fota.stage.FotaAction;
import app.fota.stage.FotaCommand;

import transfer.FirmwareTransferStep;
import transfer.FirmwareWriteStep;

import link.TransportType;

import java.util.Collection;
import java.util.HashMap;

/**
 * Extended FOTA manager with additional dual-device helpers and progress reporting.
 *
 * <p>This manager adds logic for dual-device FOTA (TWS) and commit.
 * Progress updates are forwarded to {@link FotaExListenerManager}.</p>
 */
public final class FotaManagerEx extends FotaManager {

  /**
   * The process-wide singleton, shared with every other FotaManagerEx.
   */
  public final FotaExListenerManager exListenerMgr;

  /**
   * Both paths are cleared when a commit is finalized in notifyDualAction or notifySingleAction.
   */
  public String primaryPath;
  public String secondaryPath;
  public boolean paused;
  /**
   * These gate progress forwarding in updateOverallProgress; the constructor and start2 reset them
   * to UNKNOWN.
   */
  public DualAction actingDualAction;
  public FotaEvent actingSingleAction;

  /**
   * Create a FotaManagerEx for the given peer address.
   *
   * @param address remote device address
   * @param deviceModel device model used for the connection
   */
  public FotaManagerEx(String address, u_2 deviceModel) {
    super(address, deviceModel);
    // The instance is created lazily under the shared lock, so managers built concurrently still
    // end up with one instance.
    synchronized (FotaExListenerManager.lock) {
      if (FotaExListenerManager.instance == null) {
        FotaExListenerManager.instance = new FotaExListenerManager();
      }
    }
    exListenerMgr = FotaExListenerManager.instance;
    actingDualAction = DualAction.UNKNOWN;
    actingSingleAction = FotaEvent.UNKNOWN;
    String clientId = "LorvevelFotaMgrEx";
    register(clientId, new ListenerEntry(0, this));
  }

  @Override
  public final void onRhoResponse(byte[] packet, int typeCode, int feature) {
    // Only responses with this type and feature pair are handled; any other response is ignored.
    if (typeCode == 0x5D && feature == 0xCD7) {
      String hexStr = "RHO resp: ";
      String message = c_2.l(packet, new StringBuilder(hexStr));
      logger.d("LorvevelFotaMgrEx", message);

      // Reading byte 6 needs a packet of at least 7 bytes; a shorter one throws
      // ArrayIndexOutOfBoundsException.
      byte rhoMode = packet[6];
      Collection<FotaFailureHandler> listeners = exListenerMgr.listeners.values();
      for (FotaFailureHandler listener : listeners) {
        if (listener != null) {
          listener.connector.logger.d("AB155xFotaControl", "function = onRhoNotification");
          LorvevelSdkManager controllerInstance = LorvevelSdkManager.instance;
          controllerInstance.getClass();
        }
      }
    }
  }

  @Override
  public final void updateOverallProgress(DeviceRole2 role, FotaAction action, int stepIndex, int totalSteps) {
    int dualSteps = FotaCommand.dualSteps;
    int percentage;
    // Share of the bar given to the dual-step phase. Example: dualSteps 4 and singleSteps 6 give
    // 4/(6+4)*100 = 40; with one dual step or fewer it is 0.
    if (dualSteps > 1) {
      float dualStepsF = dualSteps;
      percentage = (int) (dualStepsF / (FotaCommand.singleSteps + dualStepsF) * 100.0f);
    } else {
      percentage = 0;
    }
    boolean isTransfer = action instanceof FirmwareTransferStep;
    ProgressCalc calc;
    if (isTransfer && FotaCommand.dualSteps > 1) {
      // Transfer and compare steps fill 0 up to percentage, write and erase steps fill percentage
      // up to 99, and integrity checks fill 99 to 100. With dualSteps of 1 or less, transfer and
      // compare fall to the last case.
      calc = new ProgressCalc(this, 0, percentage, 1);
    } else if (action instanceof FirmwareWriteStep) {
      calc = new ProgressCalc(this, percentage, 99 - percentage, 1);
    } else if (action instanceof FotaCheckIntegrityStage) {
      calc = new ProgressCalc(this, 99, 1, 1);
    } else if (action instanceof CompareStep && FotaCommand.dualSteps > 1) {
      calc = new ProgressCalc(this, 0, percentage, 1);
    } else if (action instanceof EraseStep) {
      calc = new ProgressCalc(this, percentage, 99 - percentage, 1);
    } else {
      // An offset of -1 marks a step that does not move the bar; the check below returns before
      // anything is logged or sent.
      calc = new ProgressCalc(this, -1, 0, 1);
    }
    if (calc.offset < 0) return;

    float progress;
    if (isTransfer) {
      int TransferSteps = FotaCommand.dualSteps;
      // Fraction of the phase done. Example: 4 transfer steps, stepIndex 3, totalSteps 0 give
      // (0+1)/4 = 0.25; with span 40 at offset 0 the overall value is 10.
      progress = (float) (totalSteps + (TransferSteps - stepIndex)) / TransferSteps;
    } else if (action instanceof FirmwareWriteStep) {
      int writeSteps = FotaCommand.singleSteps;
      progress = (float) (totalSteps + (writeSteps - stepIndex)) / writeSteps;
    } else if (action instanceof CompareStep) {
      int compareSteps = FotaCommand.dualSteps;
      progress = (float) (totalSteps + (compareSteps - stepIndex)) / compareSteps;
    } else if (action instanceof EraseStep) {
      int eraseSteps = FotaCommand.singleSteps;
      progress = (float) (totalSteps + (eraseSteps - stepIndex)) / eraseSteps;
    } else {
      // Only integrity checks reach this branch, because every other step type returned above. A
      // stepIndex of 0 gives an infinite or NaN float rather than an exception.
      progress = (float) totalSteps / stepIndex;
    }

    // The int cast truncates; for example 99 + 0.6 * 1 gives 99.
    int overallProgress = (int) (calc.offset + progress * calc.span);
    String message = c_2.n("over-all progress: ", overallProgress, ", ")
        .append(action.getClass().getSimpleName()).toString();
    logger.d("LorvevelFotaMgrEx", message);
    // The value is logged either way, but it is forwarded only while a dual start or TWS commit,
    // or a single start, is acting.
    boolean shouldNotify =
        actingDualAction == DualAction.StartFota
            || actingDualAction == DualAction.TwsCommit
            || actingSingleAction == FotaEvent.StartFota;
    if (!shouldNotify) {
      return;
    }
    exListenerMgr.updateProgress(overallProgress, role);
  }

  @Override
  public final void queryAfterConnected2() {
    logger.d("LorvevelFotaMgrEx", "queryAfterConnected()");
    // The dual query asks both roles for version and battery, skipping the battery steps when
    // skipTwsBattery is set.
    if (dualFota) {
      pendingQuery = false;
      logger.d("LorvevelRaceFotaMgr", "queryDualFotaInfo");
      stopCurrent();
      resetState();
      // This is a static flag, so clearing it affects every manager, not just this one.
      CommandPacket.ready = false;
      stageQueue.offer(new FotaStage(this, 4));
      stageQueue.offer(new FotaStage(this, 5));
      stageQueue.offer(new FotaGetAgentClientVersionStage(this, DeviceRole2.AGENT.getId()));
      stageQueue.offer(new FotaGetAgentClientVersionStage(this, DeviceRole2.PARTNER.getId()));
      if (skipTwsBattery) {
        logger.d("LorvevelRaceFotaMgr", "skip TwsGetBatery!");
      } else {
        stageQueue.offer(new GetBatteryStep(this, DeviceRole2.AGENT.getId()));
        stageQueue.offer(new GetBatteryStep(this, DeviceRole2.PARTNER.getId()));
      }
      stageQueue.offer(new FotaWriteStateStage(this));
      stageQueue.offer(new FotaStage(this, 6));
      // runNext starts the queue; stages run in the order they were offered.
      runNext();
      return;
    }
    pendingQuery = false;
    logger.d("LorvevelRaceFotaMgr", "querySingleFotaInfo");
    stopCurrent();
    resetState();
    CommandPacket.ready = false;
    stageQueue.offer(new FotaStage(this, 0));
    stageQueue.offer(new GetBatteryStep(this, DeviceRole2.AGENT.getId()));
    stageQueue.offer(new FotaGetAgentClientVersionStage(this, DeviceRole2.AGENT.getId()));
    stageQueue.offer(new FotaWriteStateStage(this));
    stageQueue.offer(new FotaStage(this, 1));
    runNext();
  }

  public final void cancel() {
    logger.d("LorvevelFotaMgrEx", "Cancel()");
    // dualFota is captured before the stop and clear calls and written back afterwards, so cancel
    // leaves the flag as it found it.
    boolean dualSnapshot = dualFota;
    // During a commit, cancel only logs; no stage is stopped and the queue is kept.
    if (doingCommit) {
      String warning = "cancelFota: mIsDoingCommit = " + doingCommit;
      logger.d("LorvevelRaceFotaMgr", warning);
    } else {
      // After prepareForCommit, the cancel is also recorded as pending while the current work is
      // stopped.
      if (commitStarted) {
        cancelPending = true;
      }
      stopCurrent();
      clearRetries();
      clearPending();
      // The running stage is cast to FotaCommand to abort it; a stage of another type would throw
      // ClassCastException.
      if (currentStage != null) {
        logger.d("LorvevelRaceFotaMgr", "stopping: ".concat(currentStage.getClass().getSimpleName()));
        ((FotaCommand) currentStage).abort();
      }
      if (stageQueue != null) {
        stageQueue.clear();
      }
      dualFota = dualSnapshot;
      logger.d("LorvevelRaceFotaMgr", "SendCancelCmd");
      // The posted task runs on the context's main looper, after cancel has returned.
      new Handler(context.getMainLooper()).post(new h_2(19, this));
    }
  }

  public final void notifyDualAction(DualAction actionEnum) {
    logger.d("LorvevelFotaMgrEx", "notifyDualAction");
    logger.d("LorvevelFotaMgrEx", "actionEnum= " + actionEnum);
    logger.d("LorvevelFotaMgrEx", "mActingDualAction= " + actingDualAction);
    logger.d("LorvevelFotaMgrEx", "mIsDoingCommit= " + doingCommit);
    // A repeated StartFota while StartFota is already acting is ignored.
    boolean isSameStart = DualAction.StartFota == actingDualAction
        && DualAction.StartFota == actionEnum;
    if (isSameStart) {
      return;
    }
    // A StartFota that arrives during a commit finishes the update: the flags and paths are
    // cleared, and the listeners get the rebooted (succeed) status.
    boolean shouldFinalize = doingCommit && DualAction.StartFota == actionEnum;
    if (shouldFinalize) {
      fotaStarted = false;
      doingCommit = false;
      primaryPath = null;
      secondaryPath = null;
      actingDualAction = DualAction.UNKNOWN;
      exListenerMgr.onDeviceRebooted();
      logger.d("LorvevelFotaMgrEx", "mActingDualAction= " + actingDualAction);
    } else {
      actingDualAction = actionEnum;
      logger.d("LorvevelFotaMgrEx", "mIsFlashOperationAllowed= " + flashAllowed);
      // Otherwise the action is recorded, and when flashing is allowed a follow-up is posted to
      // the main looper 1000 ms later.
      if (flashAllowed) {
        new Handler(((Context) deviceModel.b).getMainLooper())
            .postDelayed(new android.support.v4.media.h_2(this, 14, actionEnum), 1000L);
      }
    }
  }

  /**
   * The image is transferred (the queried state says so): the commit comes next, so a cancel
   * from now on is only recorded as pending.
   */
  public final void prepareForCommit() {
    logger.d("LorvevelFotaMgrEx", "prepareForCommit");
    commitStarted = true;
  }

  public final void notifySingleAction() {
    logger.d("LorvevelFotaMgrEx", "mActingSingleAciton= " + actingSingleAction);
    logger.d("LorvevelFotaMgrEx", "mIsDoingCommit= " + doingCommit);
    FotaEvent startEvent = FotaEvent.StartFota;
    // startCommit sets the single action to Commit, so after a commit this check passes and the
    // doingCommit branch finalizes.
    boolean isSameStart = startEvent == actingSingleAction;
    if (isSameStart) {
      return;
    }
    boolean shouldFinalize = doingCommit;
    if (shouldFinalize) {
      fotaStarted = false;
      doingCommit = false;
      primaryPath = null;
      secondaryPath = null;
      actingSingleAction = FotaEvent.UNKNOWN;
      exListenerMgr.onDeviceRebooted();
      logger.d("LorvevelFotaMgrEx", "mActingSingleAciton= " + actingSingleAction);
    } else {
      actingSingleAction = startEvent;
      logger.d("LorvevelFotaMgrEx", "mIsFlashOperationAllowed= " + flashAllowed);
      if (flashAllowed) {
        new Handler(((Context) deviceModel.b).getMainLooper())
            .postDelayed(new h_2(18, this), 1000L);
      }
    }
  }

  public final void start2(ConnectionLink connection, int batteryThreshold, boolean swiftPairMode, boolean dual) {
    logger.d("LorvevelFotaMgrEx", "start()");
    address = connection.address;

    this.dualFota = dual;
    // The battery threshold is also the start percent of both progress trackers.
    progressDual.startPercent = batteryThreshold;
    progressSingle.startPercent = batteryThreshold;
    this.batteryThreshold = batteryThreshold;
    actingDualAction = DualAction.UNKNOWN;
    actingSingleAction = FotaEvent.UNKNOWN;
    attempt = 0;
    roleSwitchCount = 0;
    commitStarted = false;
    skipTwsBattery = false;
    doingCommit = false;
    cancelPending = false;
    // Swift pair mode turns batteryFirst on and sets a 200 ms delay in the static
    // FotaCommand.delayMs, which all managers share. retryLimit is 3 in both modes.
    if (swiftPairMode) {
      batteryFirst = true;
      retryLimit = 3;
      FotaCommand.delayMs = 200;
      progressSingle.delay = FotaCommand.delayMs;
      progressDual.delay = FotaCommand.delayMs;
    } else {
      batteryFirst = false;
      retryLimit = 3;
      FotaCommand.delayMs = 0;
      progressSingle.delay = FotaCommand.delayMs;
      progressDual.delay = FotaCommand.delayMs;
    }
    resetState();
    fotaStarted = true;
    u_2 deviceModel = this.deviceModel;
    String address = this.address;
    // If deviceModel.q accepts the address, the query starts at once; otherwise a connection is
    // opened with the state callback keyed by client id.
    if (deviceModel.q(address)) {
      queryAfterConnected2();
    } else {
      HashMap callbackMap = new HashMap<>();
      String clientId = "LorvevelFotaMgrEx";
      callbackMap.put(clientId, stateCallback);
      TransportType transport = connection.transport;
      // A transport other than SPP or GATT leaves the connection unchanged and starts no query.
      switch (transport) {
        case SPP: {
          SppConnectionLink spp = (SppConnectionLink) connection;
          u_2 deviceModel2 = this.deviceModel;
          this.connection = deviceModel2.d(spp, callbackMap);
          break;
        }
        case GATT: {
          BleConnectionLink ble = (BleConnectionLink) connection;
          u_2 deviceModel2 = this.deviceModel;
          this.connection = deviceModel2.d(ble, callbackMap);
          break;
        }
        default: {
          break;
        }
      }
    }
  }

  /**
   * The argument is stored as batteryThreshold, as the log text shows.
   */
  public final void startCommit(int commitTimeout) {
    String timeoutText = "startCommitProcess: batteryThrd= " + commitTimeout;
    logger.d("LorvevelFotaMgrEx", timeoutText);

    if (dualFota) {
      batteryThreshold = commitTimeout;
      pendingQuery = false;
      logger.d("LorvevelRaceFotaMgr", "startTwsCommit");
      stopCurrent();
      doingCommit = true;

      resetState();
      stageQueue.offer(new GetBatteryStep(this, DeviceRole2.AGENT.getId()));
      stageQueue.offer(new GetBatteryStep(this, DeviceRole2.PARTNER.getId()));
      stageQueue.offer(new FotaStage(this, 9));

      stageQueue.size();
      // Unlike the query path, the first stage is polled and executed directly. The queue was just
      // filled, so poll cannot return null here.
      currentStage = stageQueue.poll();
      ((FotaCommand) currentStage).execute();
    } else {
      // Only the single path sets its acting action here; the dual path leaves actingDualAction as
      // it was, so dual commit progress is forwarded only if it was already StartFota or
      // TwsCommit.
      actingSingleAction = FotaEvent.Commit;
      batteryThreshold = commitTimeout;
      pendingQuery = false;
      logger.d("LorvevelRaceFotaMgr", "startSingleCommit");
      stopCurrent();
      doingCommit = true;

      resetState();
      stageQueue.offer(new GetBatteryStep(this, DeviceRole2.AGENT.getId()));
      stageQueue.offer(new FotaStage(this, 3));

      stageQueue.size();
      currentStage = stageQueue.poll();
      ((FotaCommand) currentStage).execute();
    }
    Collection<FotaFailureHandler> listeners = exListenerMgr.listeners.values();
    for (FotaFailureHandler listener : listeners) {
      if (listener != null) {
        LorvevelFotaControl controlInstance = listener.connector;
        controlInstance.logger.d("AB155xFotaControl", "function = onCompleted");
      }
    }
    // The active role is set to the agent after the first commit stage has already been started.
    activeRole = DeviceRole2.AGENT;
  }
}
