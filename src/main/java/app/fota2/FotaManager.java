/*
 * Drives a firmware-over-the-air run for an agent earbud and, through relayed commands, its
 * partner, by filling a queue of stage objects and running them one at a time. Each flow (info
 * query, firmware, file system, NV record update or ROFS version read) resets commandQueue, offers
 * stages in a fixed order and calls runNextStage, which polls the head into currentStage and
 * starts it. Stages within a setup are linked by addStageCommand, so removeStageCommands can drop
 * the ones a reported stage makes unnecessary. A response timer and a delayed-command timer each
 * have their own static lock, and sendCancelCmd and cleanForStop stop both, empty the queue and
 * wake waitForDisconnect. Results reach listeners through the one FotaListenerMgr that all
 * managers share.
 */
package app.fota2;

import androidx.appcompat.widget.u_2;

import com.lorvevel.liblogger.LorvevelLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import command2.EraseStatusCommand;
import command2.ComparePartitionCommand;
import app.command2.BatteryLockCommand;
import app.command2.EraseFlashPartitionCommand;
import app.command2.FotaStateCommand;
import app.command2.IntegrityCheckCommand;
import app.command2.PartitionInfoCommand;
import command2.ReclaimNvkeyCommand;
import app.command2.RofsVersionCommand;
import command2.WriteFlashCommand;
import app.command2.StopCommand;
import app.command2.TransactionCommand;
import command2.WriteNvCommand;
import app.command2.WriteStateCommand;

import app.config.FlowConfig;
import host.DeviceConnection;
import app.device.DeviceRole2;
import info.DeviceEntry;
import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;
import fota.AgentCommand;
import fota.FotaAction;
import fota.FotaFileEntry;
import fota.FotaPartitionInfo;
import fota.FotaStatus2;
import nvr.NvrEntry;
import nvr.NvrFileParser;
import packet.CommandPacket;

import app.fota.relay.CheckIntegrityStorageRelay;
import app.fota.relay.ComparePartitionFsRelay;
import app.fota.relay.ComparePartitionRelay;
import app.fota.relay.DetachResetRelay;
import app.fota.relay.EraseFlashPartitionRelay;
import app.fota.relay.LockUnlockRelay;
import app.fota.relay.WriteFlashRelay;
import app.fota.relay.FotaStartRelay;
import app.fota.relay.ResumeDspRelay;
import app.fota.relay.GetAudioChannelRelay;
import app.fota.relay.GetBatteryRelay;
import app.fota.relay.GetFwInfoRelay;
import app.fota.relay.GetRofsVersionRelay;
import app.fota.relay.GetVersionRelay;
import app.fota.relay.PartitionEntry;
import app.fota.relay.QueryPartitionInfoRelay;
import app.fota.relay.GetEraseStatusRelay;
import app.fota.relay.QueryStateRelay;
import app.fota.relay.ReclaimNvkeyRelay;
import app.fota.relay.StartTransactionRelay;
import app.fota.relay.StopRelay;
import app.fota.relay.SuspendDspRelay;
import app.fota.relay.WriteNvRelay;
import app.fota.relay.WriteStateRelay;

import app.firmware.FlashState;
import app.firmware.OperationStage;
import app.firmware.OperationStatus;

/**
 * Queues and runs the FOTA commands for an agent device and its partner.
 */
public abstract class FotaManager {

  /**
   * Log tag, and also the key under which the constructor registers both connection listeners.
   */
  private static final String TAG = "Airoha1562FotaMgr";

  // --- Fields ---

  public static boolean started;
  /**
   * Static, so shared by every manager: runNextStage sets started, and startDualFota2 clears
   * stopped at the start of each run.
   */
  public static boolean stopped;

  /**
   * Static locks shared by all managers. cleanForStop holds queueLock while it stops both timers
   * and clears the queue, taking rspTimerLock and delayedCmdLock inside it; those two guard the
   * response timer and the delayed-command timer and their tasks.
   */
  public static final Object queueLock = new Object();
  public static final Object rspTimerLock = new Object();
  public static final Object delayedCmdLock = new Object();

  /**
   * Response-timeout task, created with argument 1 by startRspTimer and cancelled together with
   * its timer by stopRspTimer.
   */
  public DelayedCmdTask rspTimerTask;
  /**
   * Delayed-command timer and task (the task is built with argument 0), set up in
   * actionAfterStageNotCompleted; while this timer is non-null, no second one is scheduled there.
   */
  public Timer mTimerForDelayedCmd;
  public DelayedCmdTask mTimerTaskForDelayedCmd;

  public String versionName;
  public String info;
  public String stageName;
  public String stageTag;

  public DeviceEntry deviceEntry;
  /** The partner earbud's (type 5, id) entry, as the GetAvaDst reply listed it (null before). */
  public device.DeviceEntry fotaInfo;

  public ConcurrentHashMap pendingStates;
  public ConcurrentHashMap partitionMap;

  public DeviceRole2 lastTarget;

  /** Queue of commands pending execution */
  public ConcurrentLinkedQueue commandQueue;

  /** Flag indicating if FOTA file system update is needed */
  public boolean needToUpdateFileSystem;

  /** File object for Agent bin */
  public File agentFile;
  /** File object for Partner bin */
  public File partnerFile;
  /** File object for file system bin */
  public File fileSystemFile;

  /** FileInputStream for file system bin */
  public FileInputStream fileSystemStream;

  /** Size of Agent bin */
  public long agentFileSize;
  /** Size of Partner bin */
  public long partnerFileSize;
  /** Size of file system bin */
  public long fileSystemSize;

  /**
   * The stage now running, polled from commandQueue by runNextStage; several methods cast it to
   * FlashState, so every queued command has to be one.
   */
  public OperationStatus currentStage;

  public String tag;
  public String stageLabel;

  /**
   * Timer behind rspTimerTask; startRspTimer recreates it on every call, because a cancelled
   * java.util.Timer cannot schedule again.
   */
  public Timer rspTimer;

  /** Logger instance */
  public final LorvevelLogger logger = LorvevelLogger.getInstance();

  /**
   * Listener hub shared by all managers and created lazily in the constructor; registerListener
   * and every notification go through it.
   */
  public final FotaListenerMgr hub;

  /**
   * Both masks start at 0xFFFF, with all 16 bits set.
   */
  public int agentSeqMask = 65535;
  public int partnerSeqMask = 65535;

  /** True when dual-device mode is active */
  public boolean dualMode = false;

  /**
   * Per-role flow settings; startDualFota2 copies the caller's timeoutMs into partnerParams only.
   */
  public final FlowConfig agentParams = new FlowConfig(1);
  public final FlowConfig partnerParams = new FlowConfig(0);

  public boolean busy = false;

  public final FotaPartitionInfo fotaResult = new FotaPartitionInfo();

  /**
   * One object reused by every notifySingleFotaInfo call, so listeners receive the same instance
   * each time and the next call overwrites it.
   */
  public final FotaFileEntry notifyInfo = new FotaFileEntry();

  /**
   * Copied into notifyInfo.state on each notifySingleFotaInfo; it stays -1 unless changed.
   */
  public byte infoState = -1;

  public final boolean fastMode = true;

  /** True when Partner is skipped during update */
  public boolean skipPartner = false;

  public DeviceRole2 fotaTarget = DeviceRole2.AGENT;

  public boolean aborting = false;

  /**
   * Both listeners are built with this manager and added to the connection in the constructor
   * under TAG.
   */
  public final HostEventHandler hostStateListener = new HostEventHandler(2, this);
  public final RacePacketDispatcher hostDataListener = new RacePacketDispatcher(2, this);

  public String deviceId;

  public final u_2 host;

  /** The 4 KB blocks of the firmware file being written (read by the erase-status stage). */
  public final java.util.List<app.firmware.Packet> flashPackets = java.util.Collections.synchronizedList(new ArrayList<>());
  /** A run was started by the user (and it is the first state query of that run). */
  public static boolean isStarted;
  public static boolean isFreshStart;
  /** FOTA states the earbuds reported (0xFFFF idle), as numbers and as text, and their versions. */
  public int agentFotaState = 0xFFFF;
  public int partnerFotaState = 0xFFFF;
  public String agentStateText;
  public String partnerStateText;
  public String agentVersion;
  public String partnerVersion;
  public String agentRofsVersion;
  public String partnerRofsVersion;
  /** The earbud asked for a reset once the image is in place (instead of a new upgrade). */
  public boolean pendingReset;
  /** Both earbuds' states and versions from the last two-earbud query. */
  public final fota.DualFotaInfo dualFotaInfo = new fota.DualFotaInfo();
  /** Start over after a finished run. */
  public static boolean restartRequested;

  /** Connection instance */
  public DeviceConnection connection;

  // --- Constructor ---

  /**
   * Construct a FOTA manager for the given device.
   *
   * <p>Registers {@link #hostStateListener} and {@link #hostDataListener} on the device
   * connection, if the host provides one.
   *
   * @param deviceId  device identifier
   * @param host      source of the {@link DeviceConnection}
   */
  public FotaManager(String deviceId, u_2 host) {
    // Creates the shared hub once, under the hub class's own lock, so managers constructed
    // concurrently all end up with the same instance.
    synchronized(FotaListenerMgr.lock) {
      if (FotaListenerMgr.instance == null) {
        FotaListenerMgr.instance = new FotaListenerMgr();
      }
    }

    hub = FotaListenerMgr.instance;

    this.deviceId = deviceId;
    this.host = host;
    // If no connection comes back, neither listener is registered, and sendCancelCmd, which sends
    // through connection, ends in its catch block.
    connection = host.k(deviceId);

    if (connection != null) {
      if (!connection.addHostStateListener(TAG, hostStateListener)) {
        logger.e(TAG, "failed to addHostStateListener");
      }
      if (!connection.addHostDataListener(TAG, hostDataListener)) {
        logger.e(TAG, "failed to addHostDataListener");
      }
    }
  }

  /**
   * Aborts a run. It cancels the current stage, drops every queued command and stops both timers,
   * then sends the stop commands straight to the connection instead of queuing them, since the
   * queue was just cleared. Each packet is built with build((byte) 0) from a command that has just
   * been executed. Any exception, for example from a null connection, is logged and ends the
   * method, so the packets after it are not sent.
   */
  public static void sendCancelCmd(FotaManager mgr, byte stopReason) {
    mgr.logger.d(TAG, "sendCancelCmdByReason(): stopReason= " + (int) stopReason);
    try {
      // currentStage is null only before the first runNextStage, so the null check covers a cancel
      // before any stage has started.
      if (mgr.currentStage != null) {
        final FlashState updater = (FlashState) mgr.currentStage;
        updater.cancel();
      }

      if (mgr.commandQueue != null) {
        mgr.commandQueue.clear();
      }

      // cleanForStop also wakes any thread blocked in waitForDisconnect.
      mgr.cleanForStop();

      byte[] transIdAuto = new byte[]{-1};

      // In dual mode the partner gets a relayed stop and, unless it is skipped, ResumeDspRelay;
      // this pairs with the SuspendDspRelay that queueDualSetup adds under the same skipPartner
      // condition.
      if (mgr.dualMode) {
        StopCommand cmd = new StopRelay(mgr, transIdAuto, stopReason);
        cmd.execute();
        mgr.connection.sendPacket(cmd.packet.build((byte) 0));
        if (!mgr.skipPartner) {
          FotaStateCommand cmd2 = new ResumeDspRelay(mgr);
          cmd2.execute();
          mgr.connection.sendPacket(((CommandPacket) cmd2.commandPacket).build((byte) 0));
        }
      }

      // The agent stop is sent in every mode, after any partner packets.
      StopCommand cmd = new StopCommand(mgr, transIdAuto, stopReason);
      cmd.execute();
      mgr.connection.sendPacket(cmd.packet.build((byte) 0));

      if (!mgr.skipPartner) {
        FotaStateCommand cmd2 = new FotaStateCommand(mgr);
        cmd2.execute();
        mgr.connection.sendPacket(((CommandPacket) cmd2.commandPacket).build((byte) 0));
      }

      mgr.connection.removeListener("LorvevelFOTA");

    } catch (Exception e) {
      mgr.logger.e(e);
    }
  }

  /**
   * Decides what follows a reply that did not complete the current stage. If the stage has no
   * commands left, it only restarts the response timer. Otherwise it acts only when command equals
   * the stage's expectedStep: with delayed commands on and no delayed timer pending, it restarts
   * the response timer and schedules a one-shot delayed-command task after delayedCmdLimit ms;
   * with delayed commands off, it stops that timer and finishes the stage. For example, after
   * startDualFota2 has switched delayed commands off, a reply with id 5 while expectedStep is 5
   * finishes the stage.
   */
  public static void actionAfterStageNotCompleted(FotaManager mgr, int command) {
    mgr.logger.d(TAG, "actionAfterStageNotCompleted");
    if (((FlashState) mgr.currentStage).cmdQueue.isEmpty()) {
      mgr.logger.d(TAG, "mCurrentStage.isCmdQueueEmpty()");
      mgr.startRspTimer(((FlashState) mgr.currentStage).timeout);
    } else {
      if (command == ((FlashState) mgr.currentStage).expectedStep) {
        if (FlashState.delayedCmdEnabled) {
          if (mgr.mTimerForDelayedCmd == null) {
            mgr.logger.d(TAG, "start mTimerForDelayedCmd");
            mgr.startRspTimer(((FlashState) mgr.currentStage).timeout);
            int delayedCmdLimit = FlashState.delayedCmdLimit;
            mgr.logger.d(TAG, "startDelayedCmdTimer");
            synchronized (delayedCmdLock) {
              // Clears any leftover timer first; this takes delayedCmdLock again, which works
              // because Java monitors are reentrant.
              mgr.stopDelayedCmdTimer();
              mgr.logger.d(TAG, "new mTimerForDelayedCmd");
              mgr.mTimerForDelayedCmd = new Timer();
              mgr.mTimerTaskForDelayedCmd = new DelayedCmdTask(mgr, 0);
              mgr.mTimerForDelayedCmd.schedule(mgr.mTimerTaskForDelayedCmd, delayedCmdLimit);
            }
          }
        } else {
          mgr.stopDelayedCmdTimer();
          ((FlashState) mgr.currentStage).finish();
        }
      }
    }
  }

  /**
   * Entries with ids 0 and 1, which both info queries use to ask for partition info on each; the
   * firmware setups ask for id 0 alone and the file-system setups for id 1.
   */
  public static PartitionEntry[] createDefaultStates() {
    return new PartitionEntry[]{
            new PartitionEntry((byte) 0),
            new PartitionEntry((byte) 1)
    };
  }

  /**
   * Cancels and forgets the response timer and its task, so no pending timeout can fire
   * afterwards; when neither is set, it only logs.
   */
  public final void stopRspTimer() {
    logger.d(TAG, "stopRspRelatedTimer");
    synchronized (rspTimerLock) {
      if (rspTimer != null) {
        rspTimer.cancel();
        rspTimer = null;
        logger.d(TAG, "mTimerForRspTimeout.cancel()");
      }
      if (rspTimerTask != null) {
        rspTimerTask.cancel();
        rspTimerTask = null;
        logger.d(TAG, "mTimerTaskForRspTimeout.cancel()");
      }
    }
  }

  /**
   * Adds the listener to the shared hub while holding the hub's monitor; because the hub is
   * shared, a listener registered through one manager also receives notifications that any other
   * manager sends through the hub.
   */
  public final void registerListener(final String className, FotaListener listener) {
    synchronized (hub) {
      if (!hub.listeners.contains(className)) {
        hub.listeners.put(className, listener);
      }
    }
  }

  /**
   * Stops both timers and clears the queue as one step under queueLock, then notifies
   * disconnectLock outside queueLock.
   */
  public final void cleanForStop() {
    logger.d(TAG, "cleanForStop()");
    synchronized (queueLock) {
      stopDelayedCmdTimer();
      stopRspTimer();
      if (commandQueue != null)
        commandQueue.clear();
    }
    // A stop (the disconnect handler calls this) ends a commit's wait for the disconnect.
    synchronized (disconnectLock) {
      disconnectLock.notifyAll();
    }
  }

  /** Notified by cleanForStop, which the disconnect handler calls. */
  public final Object disconnectLock = new Object();

  /** Blocks the caller until the link drops (cleanForStop runs) or timeoutMs pass. */
  public final void waitForDisconnect(int timeoutMs) {
    // Object.wait returns on a notify, on timeout or spuriously, and the caller cannot tell which;
    // a timeoutMs of 0 waits with no limit. A notifyAll sent before the caller starts waiting is
    // not remembered, so in that case the wait runs until it times out.
    synchronized (disconnectLock) {
      try {
        disconnectLock.wait(timeoutMs);
      } catch (InterruptedException e) {
        // Restores the interrupt flag so the caller can still see the interruption.
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Queues the agent-side opening commands: BatteryLockCommand with 1 and, when the partner takes
   * part, TransactionCommand with 2. Both dual flows in startDualFota2 call it, before or after
   * queueDualSetup.
   */
  public final void queueSetup() {
    commandQueue.offer(new BatteryLockCommand(this, 1));
    if (!skipPartner) {
      commandQueue.offer(new TransactionCommand(this, 2));
    }
  }

  /**
   * Queues the partner-side opening commands: TransactionCommand 3, the relayed battery read and,
   * unless the partner is skipped, SuspendDspRelay, which sendCancelCmd pairs with ResumeDspRelay.
   */
  public final void queueDualSetup() {
    commandQueue.offer(new TransactionCommand(this, 3));
    commandQueue.offer(new GetBatteryRelay(this));
    if (!skipPartner) {
      commandQueue.offer(new SuspendDspRelay(this));
    }
  }

  /**
   * Queues the agent file-system update in this order: partition info for entry 1, a state query,
   * then the erase-status, compare, BatteryLockCommand, erase and write stages, and a closing
   * TransactionCommand 0. The erase-status stage reads from getFileSystemInputStream, which
   * returns null if the file could not be opened.
   */
  public final void queueFileSystemSetup() {
    commandQueue.offer(new PartitionInfoCommand(this, new PartitionEntry[]{new PartitionEntry((byte) 1)}));

    FlashState queryStateRelay = new EraseStatusCommand(this, getFileSystemInputStream());
    FlashState compareRelay = new ComparePartitionCommand(this);
    BatteryLockCommand detachResetRelay = new BatteryLockCommand(this);
    EraseFlashPartitionCommand partitionRelay = new EraseFlashPartitionCommand(this);
    WriteFlashCommand checkRelay = new WriteFlashCommand(this);

    // These links tell removeStageCommands what to drop for a reported stage. While the
    // erase-status stage is current, Compare_stages drops compare and CompareErase_stages drops
    // compare and erase. While compare is current, Erase_stages drops erase and All_stages drops
    // erase and write.
    queryStateRelay.addStageCommand(OperationStage.Compare_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.Erase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, checkRelay);

    byte[] transactionId = new byte[] { -1 };
    // The state query goes ahead of the flash stages and has its own one-element transaction id
    // array.
    commandQueue.offer(new FotaStateCommand(0, this, transactionId));

    commandQueue.offer(queryStateRelay);
    commandQueue.offer(compareRelay);
    commandQueue.offer(detachResetRelay);
    commandQueue.offer(partitionRelay);
    commandQueue.offer(checkRelay);
    commandQueue.offer(new TransactionCommand(this, 0));
  }

  /**
   * Queues the same chain as queueFileSystemSetup, but for the agent firmware: partition entry 0,
   * with TransactionCommand 0 right after the state query, and an integrity check and a state
   * write at the end. agentFile must already be set through setInputFile2, because it is opened
   * here.
   */
  public final void queueAgentSetup(boolean isLocal) {
    commandQueue.offer(new PartitionInfoCommand(this,
                                                              new PartitionEntry[] {new PartitionEntry((byte) 0)
                                                              }));

    FileInputStream stream;
    try {
      stream = new FileInputStream(agentFile);
    } catch (FileNotFoundException e) {
      // A missing file is reported to listeners as EXCEPTION with its message, and the stages are
      // still queued, with a null stream.
      AgentCommand agentCommand = AgentCommand.None;
      FotaStatus2 fotaStatus = FotaStatus2.EXCEPTION;
      String value = e.getMessage();
      hub.notifyErrorDetail(agentCommand, fotaStatus, value);
      stream = null;
    }

    FlashState queryStateRelay = new EraseStatusCommand(this, stream);
    FlashState compareRelay = new ComparePartitionCommand(this);
    BatteryLockCommand powerRelay = new BatteryLockCommand(this);
    TransactionCommand startRelay = new TransactionCommand(this, 0);
    EraseFlashPartitionCommand partitionRelay = new EraseFlashPartitionCommand(this);
    WriteFlashCommand checkRelay = new WriteFlashCommand(this);
    IntegrityCheckCommand integrityRelay = new IntegrityCheckCommand(this);
    WriteStateCommand writeStateRelay;

    // isLocal only picks the value passed to WriteStateCommand; startDualFota2 passes true.
    if (isLocal) {
      writeStateRelay = new WriteStateCommand(this, 785);
    } else {
      writeStateRelay = new WriteStateCommand(this, 529);
    }
    queryStateRelay.addStageCommand(OperationStage.Compare_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.Erase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, checkRelay);

    byte[] transactionId = new byte[] { -1 };
    commandQueue.offer(new FotaStateCommand(0, this, transactionId));
    commandQueue.offer(startRelay);
    commandQueue.offer(queryStateRelay);
    commandQueue.offer(compareRelay);
    commandQueue.offer(powerRelay);
    commandQueue.offer(partitionRelay);
    commandQueue.offer(checkRelay);
    commandQueue.offer(integrityRelay);
    commandQueue.offer(writeStateRelay);
  }

  /**
   * Queues the relayed file-system chain for the partner: TransactionCommand 3, relayed partition
   * info for entry 1, FotaStartRelay, the erase-status, compare, DetachResetRelay, erase and
   * ComparePartitionFsRelay stages, and a closing StopRelay with reason 0. Calling
   * getFileSystemInputStream again may reopen the file and replace fileSystemStream, while a stage
   * built earlier keeps the stream it was given.
   */
  public final void queuePartnerSetup() {
    commandQueue.offer(new TransactionCommand(this, 3));
    commandQueue.offer(new QueryPartitionInfoRelay(this, new PartitionEntry[]{new PartitionEntry((byte) 1)}));
    FlashState queryStateRelay = new GetEraseStatusRelay(this, getFileSystemInputStream());
    FlashState compareRelay = new ComparePartitionRelay(this);
    // Requires this manager to be a LorvevelFotaManager; the cast throws otherwise.
    DetachResetRelay powerRelay = new DetachResetRelay((LorvevelFotaManager) this);
    EraseFlashPartitionRelay partitionRelay = new EraseFlashPartitionRelay(this);
    ComparePartitionFsRelay checkRelay = new ComparePartitionFsRelay(this);

    queryStateRelay.addStageCommand(OperationStage.Compare_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.Erase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, checkRelay);

    byte[] transactionId = new byte[] { -1 };
    commandQueue.offer(new FotaStartRelay(this, transactionId));
    commandQueue.offer(queryStateRelay);
    commandQueue.offer(compareRelay);
    commandQueue.offer(powerRelay);
    commandQueue.offer(partitionRelay);
    commandQueue.offer(checkRelay);
    commandQueue.offer(new StopRelay(this, new byte[]{-1}, (byte) 0));
  }

  /**
   * Queues the relayed firmware chain for the partner, mirroring queueAgentSetup: partition entry
   * 0, FotaStartRelay, StartTransactionRelay, erase-status reading partnerFile, compare,
   * LockUnlockRelay, erase, write, an integrity check and WriteStateRelay with 785. partnerFile
   * must already be set.
   */
  public final void queuePartnerFileSetup() {
    commandQueue.offer(new TransactionCommand(this, 3));
    commandQueue.offer(new QueryPartitionInfoRelay(this, new PartitionEntry[]{new PartitionEntry((byte) 0)}));

    FileInputStream stream;
    try {
      stream = new FileInputStream(partnerFile);
    } catch (FileNotFoundException e) {
      AgentCommand agentCommand = AgentCommand.None;
      FotaStatus2 fotaStatus = FotaStatus2.EXCEPTION;
      String value = e.getMessage();
      hub.notifyErrorDetail(agentCommand, fotaStatus, value);
      stream = null;
    }

    FlashState queryStateRelay = new GetEraseStatusRelay(this, stream);
    FlashState compareRelay = new ComparePartitionRelay(this);
    LockUnlockRelay powerRelay = new LockUnlockRelay(this);
    StartTransactionRelay startRelay = new StartTransactionRelay(this);
    EraseFlashPartitionRelay partitionRelay = new EraseFlashPartitionRelay(this);
    WriteFlashRelay checkRelay = new WriteFlashRelay(this);
    CheckIntegrityStorageRelay integrityRelay = new CheckIntegrityStorageRelay(this);
    WriteStateRelay writeStareRelay = new WriteStateRelay(this, 785);

    queryStateRelay.addStageCommand(OperationStage.Compare_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, compareRelay);
    queryStateRelay.addStageCommand(OperationStage.CompareErase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.Erase_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, partitionRelay);
    compareRelay.addStageCommand(OperationStage.All_stages, checkRelay);

    byte[] transactionId = new byte[] { -1 };
    commandQueue.offer(new FotaStartRelay(this, transactionId));
    commandQueue.offer(startRelay);
    commandQueue.offer(queryStateRelay);
    commandQueue.offer(compareRelay);
    commandQueue.offer(powerRelay);
    commandQueue.offer(partitionRelay);
    commandQueue.offer(checkRelay);
    commandQueue.offer(integrityRelay);
    commandQueue.offer(writeStareRelay);
  }

  /**
   * Returns the file-system stream positioned at its start. An existing stream is reset, and if
   * reset throws (FileInputStream has no mark/reset support), the file is reopened; with no stream
   * yet, the file is opened. Any failure, including a null fileSystemFile, is reported to
   * listeners as EXCEPTION and null is returned.
   */
  public final InputStream getFileSystemInputStream() {
    logger.d(TAG, "getFotaFileSystemInputStream()");
    try {
      if (fileSystemStream != null) {
        try {
          fileSystemStream.reset();
        } catch (Exception ex) {
          fileSystemStream = new FileInputStream(fileSystemFile);
        }
      } else {
        fileSystemStream = new FileInputStream(fileSystemFile);
      }
    } catch (Exception ex) {
      AgentCommand agentCommand = AgentCommand.None;
      FotaStatus2 fotaStatus = FotaStatus2.EXCEPTION;
      String value = ex.getMessage();
      hub.notifyErrorDetail(agentCommand, fotaStatus, value);
      return null;
    }
    return fileSystemStream;
  }

  /**
   * Replaces the queue with ROFS version reads: PARTNER queues only the relayed read, AGENT only
   * the local one, and any other role both, agent first. Both commands need the manager to be a
   * LorvevelFotaManager.
   */
  public final void getRofsVersion(DeviceRole2 primary) {
    String stage = "getRofsVersion: " + primary;
    logger.d(TAG, stage);
    resetQueue();
    if (primary != DeviceRole2.PARTNER) {
      commandQueue.offer(new RofsVersionCommand((LorvevelFotaManager) this));
    }
    if (primary != DeviceRole2.AGENT) {
      commandQueue.offer(new GetRofsVersionRelay((LorvevelFotaManager) this));
    }
    runNextStage();
  }

  public abstract void onResult(int result);

  public abstract void onStageEvent(
          DeviceRole2 role,
          OperationStatus status,
          int stageCount,
          int activeStage);

  /**
   * Fills the shared notifyInfo with name, version and infoState, then hands that same object to
   * each non-null listener in the hub.
   */
  public final void notifySingleFotaInfo(String name, String version) {
    logger.d(TAG, "notifySingleFotaInfo");
    notifyInfo.name = name;
    notifyInfo.version = version;
    notifyInfo.state = infoState;
    for (FotaListener listener : hub.listeners.values()) {
      if (listener != null) {
        listener.onResult(notifyInfo);
      }
    }
  }

  /** Tells listeners the agent's queried FOTA state (as text) and the stage it was read in. */
  public final void notifyAgentState(String state, String stage) {
    logger.d(TAG, "notifyAgentState: " + state + ", " + stage);
    hub.notifyCommand(DeviceRole2.AGENT, "state " + state + " (" + stage + ")");
  }

  /** Tells listeners the agent's sequence mask, taken from its queried state. */
  public final void notifyAgentSeqMask(int mask) {
    // Hex has no padding and is lower case, so 65535 is sent as seqMask ffff and 15 as seqMask f.
    logger.d(TAG, "notifyAgentSeqMask: " + Integer.toHexString(mask));
    hub.notifyCommand(DeviceRole2.AGENT, "seqMask " + Integer.toHexString(mask));
  }

  /**
   * Replaces the queue with a read of both earbuds, sets dualMode and clears
   * needToUpdateFileSystem. Agent commands come before their partner relays: NV reclaim and write,
   * partition info for entries 0 and 1, FotaStateCommand 2 with GetVersionRelay, FotaStateCommand
   * 1 with GetFwInfoRelay, battery, and finally the state reads. The run starts at once.
   */
  public final void queryDualFotaInfo2() {
    logger.d(TAG, "queryDualFotaInfo()");

    resetQueue();
    dualMode = true;
    logger.d(TAG,"reset mIsNeedToUpdateFileSystem = false");
    needToUpdateFileSystem = false;

    commandQueue.offer(new TransactionCommand(this, 3));

    // The reclaim size of 1 matches the one-byte write at 0x3A00 on each side, just as UpdateNvr
    // pairs each reclaim with its entry's data length.
    commandQueue.offer(new ReclaimNvkeyCommand(this, (short) 1));
    commandQueue.offer(new WriteNvCommand(0x3A00, this, new byte[]{0x00}));
    commandQueue.offer(new ReclaimNvkeyRelay(this, (short) 1));
    commandQueue.offer(new WriteNvRelay(0x3A00, this, new byte[]{0x00}));

    PartitionEntry[] states = createDefaultStates();

    commandQueue.offer(new PartitionInfoCommand(this, states));
    commandQueue.offer(new QueryPartitionInfoRelay(this, states));

    // One array instance is shared by every state, version and info command of this query, so a
    // change that one command makes through it is seen by the others.
    byte[] transactionId = new byte[] { -1 };

    commandQueue.offer(new FotaStateCommand(2, this, transactionId));
    commandQueue.offer(new GetVersionRelay(this, transactionId));

    commandQueue.offer(new FotaStateCommand(1, this, transactionId));
    commandQueue.offer(new GetFwInfoRelay(this, transactionId));

    // BatteryLockCommand with 0 and with 1 bracket the relayed audio-channel read.
    commandQueue.offer(new BatteryLockCommand(this, 0));

    commandQueue.offer(new GetAudioChannelRelay(this));

    commandQueue.offer(new BatteryLockCommand(this, 1));

    commandQueue.offer(new GetBatteryRelay(this));
    commandQueue.offer(new FotaStateCommand(3, this, transactionId));

    commandQueue.offer(new QueryStateRelay(this, transactionId));

    runNextStage();
  }

  /**
   * Info query without relays, with dualMode cleared: role is set to the AGENT id, so the agent
   * block queues NV reclaim and write, partition info for entries 0 and 1, and the state commands
   * between BatteryLockCommand 0 and 1, then the run starts.
   */
  public final void querySingleFotaInfo2() {
    DeviceRole2 caseRole = DeviceRole2.AGENT;
    byte role = caseRole.getId();

    logger.d(TAG, "querySingleFotaInfo()");

    resetQueue();
    dualMode = false;
    logger.d(TAG,"reset mIsNeedToUpdateFileSystem = false");
    needToUpdateFileSystem = false;

    if (role == caseRole.getId()) {
      commandQueue.offer(new ReclaimNvkeyCommand(this, (short) 1));
      commandQueue.offer(new WriteNvCommand(0x3A00, this, new byte[]{0x00}));

      PartitionEntry[] states = createDefaultStates();

      commandQueue.offer(new PartitionInfoCommand(this, states));

      commandQueue.offer(new BatteryLockCommand(this, 0));

      byte[] transactionId = new byte[] { -1 };

      commandQueue.offer(new FotaStateCommand(2, this, transactionId));
      commandQueue.offer(new FotaStateCommand(1, this, transactionId));
      commandQueue.offer(new BatteryLockCommand(this, 1));

      commandQueue.offer(new FotaStateCommand(3, this, transactionId));
    }
    if (role == DeviceRole2.PARTNER.getId()) {
      commandQueue.offer(new TransactionCommand(this, 3));

      commandQueue.offer(new ReclaimNvkeyRelay(this, (short) 1));
      commandQueue.offer(new WriteNvRelay(0x3A00, this, new byte[]{0x00}));

      PartitionEntry[] states = createDefaultStates();

      commandQueue.offer(new QueryPartitionInfoRelay(this, states));

      commandQueue.offer(new GetAudioChannelRelay(this));
      byte[] transactionId = new byte[] { -1 };

      commandQueue.offer(new GetVersionRelay(this, transactionId));

      commandQueue.offer(new GetFwInfoRelay(this, transactionId));

      commandQueue.offer(new GetBatteryRelay(this));

      commandQueue.offer(new QueryStateRelay(this, transactionId));
    }
    runNextStage();
  }

  /**
   * Drains the command queue and returns the commands that the current stage has not
   * registered for the given stage.
   */
  public final ConcurrentLinkedQueue removeStageCommands(OperationStage stage) {
    // Afterwards commandQueue is empty, and nothing here stores the kept commands back; the caller
    // receives them in their original order. Matching uses equals against the instances registered
    // with addStageCommand. Example: with the compare stage current and All_stages linked to erase
    // and write, a queue of BatteryLockCommand, erase, write and TransactionCommand 0 yields
    // BatteryLockCommand and TransactionCommand 0.
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
    LinkedList stageCommands = ((FlashState) currentStage).stageCommands.get(stage);
    while (commandQueue.size() > 0) {
      OperationStatus command = (OperationStatus) commandQueue.poll();
      if (stageCommands.contains(command)) {
        continue;
      }
      queue.add(command);
    }
    return queue;
  }

  /**
   * Clears the old queue before replacing it, so any code still holding the old queue object finds
   * it empty.
   */
  public final void resetQueue() {
    if (commandQueue != null)
      commandQueue.clear();
    commandQueue = new ConcurrentLinkedQueue();
  }

  /**
   * Type 0 sets the agent file, 1 the partner file and 2 the file-system file, and records the
   * file's length; any other type returns false and changes nothing. File.length returns 0 for a
   * missing path, so a bad path is not caught here but only when the file is opened.
   */
  public final boolean setInputFile2(int fileType, String path) {
    logger.d(TAG, "setInputFile()");
    boolean needUpdateType = true;
    logger.d(TAG, "filePath= " + path);
    logger.d(TAG, "type= " + fileType);
    if (fileType < 0 || fileType > 2) {
      needUpdateType = false;
    } else {
      switch (fileType) {
        case 0:
          logger.d(TAG, "fota Agent bin: " + path);
          this.agentFile = new File(path);
          agentFileSize = agentFile.length();
          logger.d(TAG, "fota Agent bin size: " + agentFileSize);
          break;
        case 1:
          logger.d(TAG, "fota Partner bin: " + path);
          this.partnerFile = new File(path);
          partnerFileSize = partnerFile.length();
          logger.d(TAG, "fota Partner bin size: " + partnerFileSize);
          break;
        case 2:
          logger.d(TAG, "fota file system bin: " + path);
          this.fileSystemFile = new File(path);
          fileSystemSize = fileSystemFile.length();
          logger.d(TAG, "fota file system bin size: " + fileSystemSize);
          break;
      }
    }
    return needUpdateType;
  }

  /**
   * Stores the flag and passes the same value to each non-null listener's
   * onNeedToUpdateFileSystem.
   */
  public final void setNeedToUpdateFileSystem(boolean isNeed) {
    needToUpdateFileSystem = isNeed;
    String info = "mIsNeedToUpdateFileSystem = " + needToUpdateFileSystem;
    logger.d(TAG, info);
    boolean isNeedToUpdate = needToUpdateFileSystem;
    for (FotaListener fotaClient : hub.listeners.values()) {
      if (fotaClient != null) {
        fotaClient.onNeedToUpdateFileSystem(isNeedToUpdate);
      }
    }
  }

  /**
   * Starts a two-earbud run in the mode that config.mode names. Retry and delay limits go into
   * static FlashState fields, so they apply to every manager; delayed commands are switched off
   * and the retry count is reset before anything is queued.
   */
  public final void startDualFota2(String path1,
                                      String path2,
                                      FlowConfig config) {
    logger.d(TAG, "startDualFota()");

    FlashState.delayedCmdLimit = config.delayedCmdLimit;
    FlashState.retryLimit = config.maxRetries;
    FlashState.delayedCmdEnabled = false;
    partnerParams.timeoutMs = config.timeoutMs;
    dualMode = true;
    stopped = false;
    FlashState.retryCount = 0;

    // Any mode other than the three below does nothing beyond applying these settings.
    FotaAction fotaAction = (FotaAction) config.mode;

    if (fotaAction == FotaAction.StartFota) {
      logger.d(TAG, "startUpdateDualFotaPartition");
      logger.d(TAG, "agentFilePath: " + path1);
      logger.d(TAG, "partnerFilePath: " + path2);

      // Each setInputFile2 call must come before its setup, because the setups open agentFile and
      // partnerFile right away. Queue order: partner opening, agent opening, agent firmware with
      // isLocal true, partner firmware, then the agent and partner state reads.
      resetQueue();
      queueDualSetup();
      queueSetup();
      setInputFile2(0, path1);
      queueAgentSetup(true);
      setInputFile2(1, path2);
      queuePartnerFileSetup();

      byte[] transId1 = new byte[] { -1 };

      commandQueue.offer(new FotaStateCommand(3, this, transId1));
      commandQueue.offer(new QueryStateRelay(this, transId1));

      runNextStage();
    } else if (fotaAction == FotaAction.RestoreNewFileSystem) {
      logger.d(TAG, "startUpdateDualFileSystemPartition");
      logger.d(TAG, "filePath: " + path1);
      // The file is set before queuing because both file-system setups open it through
      // getFileSystemInputStream; here the agent opening comes before the partner opening, and the
      // relayed state write precedes the local one.
      setInputFile2(2, path1);

      resetQueue();
      queueSetup();
      queueDualSetup();

      queueFileSystemSetup();
      queuePartnerSetup();

      commandQueue.offer(new WriteStateRelay(this, 802));

      commandQueue.offer(new WriteStateCommand(this, 802));

      byte[] transId2 = new byte[] { -1 };

      commandQueue.offer(new FotaStateCommand(3, this, transId2));
      commandQueue.offer(new QueryStateRelay(this, transId2));

      runNextStage();
    } else if (fotaAction == FotaAction.UpdateNvr) {
      // Runs only when both paths are non-empty; otherwise nothing is queued or started.
      if (!path1.isEmpty() && !path2.isEmpty()) {
        resetQueue();
        commandQueue.offer(new TransactionCommand(this, 3));

        ArrayList entries;
        // Each parsed entry becomes a reclaim sized to its data, followed by its write; for
        // example, a 4-byte entry at address A queues ReclaimNvkeyCommand with 4 and then
        // WriteNvCommand at A.
        NvrFileParser parser = new NvrFileParser(path1);
        parser.parse();
        entries = parser.entries;
        if (entries != null) {
          if (!skipPartner) {
            commandQueue.offer(new TransactionCommand(this, 2));
          }
          for (NvrEntry entry : (ArrayList<NvrEntry>) entries) {
            commandQueue.offer(new ReclaimNvkeyCommand(this, (short) entry.data().length));
            commandQueue.offer(new WriteNvCommand(entry.address(), this, entry.data()));
          }
        }

        parser = new NvrFileParser(path2);
        parser.parse();
        ArrayList partnerEntries = parser.entries;
        if (partnerEntries != null) {
          if (!skipPartner) {
            commandQueue.offer(new SuspendDspRelay(this));
          }
          for (NvrEntry entry : (ArrayList<NvrEntry>) partnerEntries) {
            commandQueue.offer(new ReclaimNvkeyRelay(this, (short)entry.data().length));
            commandQueue.offer(new WriteNvRelay(entry.address(), this, entry.data()));
          }
        }
        // Closing commands are added only for the sides that parsed: DetachResetRelay for the
        // partner, then TransactionCommand 1 for the agent. If neither side parsed, only the
        // opening TransactionCommand 3 runs.
        if (partnerEntries != null) {
          commandQueue.offer(new DetachResetRelay((LorvevelFotaManager) this));
        }
        if (entries != null) {
          commandQueue.offer(new TransactionCommand(this, 1));
        }
        runNextStage();
      }
    }
  }

  /**
   * Needs a non-empty queue whose head is a FlashState: poll returns null on an empty queue, and
   * the cast and start use the result directly. Each flow above calls this once, after queuing.
   */
  public final void runNextStage() {
    started = true;
    int size = commandQueue.size();
    currentStage = (OperationStatus) commandQueue.poll();
    ((FlashState) currentStage).start();
  }

  /**
   * Replaces any pending response timer with a new one that runs a DelayedCmdTask with 1 once,
   * after time ms; a new Timer is needed each time because a cancelled Timer cannot schedule
   * again.
   */
  public final void startRspTimer(final int time) {
    logger.d(TAG, "startRspTimer");
    synchronized (rspTimerLock) {
      stopRspTimer();
      logger.d(TAG, "new mTimerForRspTimeout");
      rspTimer = new Timer();
      rspTimerTask = new DelayedCmdTask(this, 1);
      rspTimer.schedule(rspTimerTask, time);
    }
  }

  /**
   * Cancels and clears the delayed-command timer and task, and only logs when neither is set.
   * Setting the timer field to null is what lets actionAfterStageNotCompleted schedule a new one.
   */
  public final void stopDelayedCmdTimer() {
    logger.d(TAG, "stopDelayedCmdTimer");
    synchronized (delayedCmdLock) {
      if (mTimerForDelayedCmd != null) {
        mTimerForDelayedCmd.cancel();
        mTimerForDelayedCmd = null;
        logger.d(TAG, "canceled mTimerForDelayedCmd");
      }
      if (mTimerTaskForDelayedCmd != null) {
        mTimerTaskForDelayedCmd.cancel();
        mTimerTaskForDelayedCmd = null;
        logger.d(TAG, "canceled mTimerTaskForDelayedCmd");
      }
    }
  }
}
