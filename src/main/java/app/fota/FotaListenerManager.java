package app.fota;

import app.control.LorvevelFotaControl;
import app.control.FotaFailureHandler;
import app.device.DeviceRole2;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.ota.FotaInfo;

import fotaenums.FotaError;
import fotaenums.StageEnum;

import logging.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

import core.AppContext;

/**
 * Manager that dispatches FOTA events to registered {@link ListenerEntry} instances.
 *
 * <p>The internal listener map uses {@link ConcurrentHashMap}; the shared instance is created
 * under {@link #lock}.</p>
 */
public final class FotaListenerManager {

  public static FotaListenerManager instance;
  public static final Object lock = new Object();

  public final ConcurrentHashMap<String, FotaListener> listeners;
  public final LorvevelLogger logger;

  public FotaListenerManager() {
    logger = LorvevelLogger.getInstance();
    listeners = new ConcurrentHashMap<>();
  }

  public final void flush() {
    for (FotaListener listener : listeners.values()) {
    }
  }

  /** A command failed (for example the partner stopped answering pings): reported as an error of
   *  an unknown stage, with the command named in the log. */
  public final void onCommandError(app.fota.event.FotaCommandId command, FotaError errorEnum) {
    logger.d("LorvevelFotaListenerMgr", "onCommandError: " + command + ", " + errorEnum);
    notifyError2(StageEnum.Unknown, errorEnum);
  }

  public final void notifyError2(StageEnum cmdEnum, FotaError errorEnum) {
    String errorText = AppContext.errorText(errorEnum);
    notifyAppError(cmdEnum, errorEnum, errorText);
  }

  /**
   * Only type 0 entries are served. Their FotaManagerEx handlers get the real stage ordinal here,
   * not the Unknown stage used by FotaExListenerManager.notifyError. Entries of other types ignore
   * the error.
   */
  public final void notifyAppError(StageEnum cmdEnum, FotaError errorEnum, String hint) {
    String message = LogUtils.concat("notifyAppListenerError: ", hint);
    logger.d("LorvevelFotaListenerMgr", message);
    for (FotaListener listener : listeners.values()) {
      if (listener != null) {
        int stageNum = cmdEnum.ordinal();
        int errorNum = errorEnum.ordinal();
        // Every registered listener must be a ListenerEntry, or this cast throws
        // ClassCastException.
        ListenerEntry entry = (ListenerEntry) listener;
        switch (entry.type) {
          case 0: {
            FotaExListenerManager exMgr = ((FotaManagerEx) entry.target).exListenerMgr;
            String exMessage = "notifyError(), stageEnum= " + stageNum + ", errorEnum= " + errorNum;
            exMgr.logger.d("LorvevelFotaExListenerMgr", exMessage);
            for (FotaFailureHandler handler : exMgr.listeners.values()) {
              if (handler != null) {
                handler.onFailed(stageNum, errorNum);
              }
            }
            break;
          }
          default: {
            break;
          }
        }
      }
    }
  }

  /**
   * Type 0 entries report INTERRUPTED through notifyError, so the stage reaches handlers as
   * Unknown.
   */
  public final void notifyInterrupted() {
    for (FotaListener listener : listeners.values()) {
      if (listener != null) {
        ListenerEntry entry = (ListenerEntry) listener;
        switch (entry.type) {
          case 0: {
            FotaManagerEx mgr = (FotaManagerEx) entry.target;
            mgr.exListenerMgr.notifyError(FotaError.INTERRUPTED);
            break;
          }
          default: {
            break;
          }
        }
      }
    }
  }

  public final void logMessage(String message) {
    logger.d("LorvevelFotaListenerMgr", message);
    for (FotaListener listener : listeners.values()) {
    }
  }

  /**
   * Entries of nonzero type must target an LorvevelFotaControl. Setting firstDeviceDone moves dual
   * progress into the upper half in updateProgress.
   */
  public final void setFlowClosed() {
    for (FotaListener listener : listeners.values()) {
      if (listener != null) {
        ListenerEntry entry = (ListenerEntry) listener;
        switch (entry.type) {
          case 0: {
            break;
          }
          default: {
            ((LorvevelFotaControl) entry.target).firstDeviceDone = true;
            break;
          }
        }
      }
    }
  }

  public final void notifyIdle() {
    for (FotaListener listener : listeners.values()) {
    }
  }

  /**
   * An earbud's FOTA state was queried. The manager reads the state right after this, so no entry
   * acts on it; it is only logged.
   */
  public final void notifyStateChanged() {
    logger.d("LorvevelFotaListenerMgr", "notifyStateChanged");
  }

  /**
   * The busy flag swaps slots. When busy is false, AGENT fills leftFwVersion and any other role
   * fills rightFwVersion. When busy is true, PARTNER fills leftFwVersion.
   */
  public final void setDeviceInfo(byte roleByte, String version) {
    for (FotaListener entryListener : listeners.values()) {
      if (entryListener != null) {
        ListenerEntry listener = (ListenerEntry) entryListener;
        switch (listener.type) {
          case 0: {
            break;
          }
          default: {
            boolean useLeftSlot =
                (roleByte == DeviceRole2.AGENT.getId() && ((LorvevelFotaControl) listener.target).busy == false)
                    || (roleByte == DeviceRole2.PARTNER.getId() && ((LorvevelFotaControl) listener.target).busy);
            if (useLeftSlot) {
              ((LorvevelFotaControl) listener.target).leftFwVersion = version;
            } else {
              ((LorvevelFotaControl) listener.target).rightFwVersion = version;
            }
            LorvevelFotaControl control = (LorvevelFotaControl) listener.target;
            // In single FOTA, the first version reported becomes fotaInfo with no second value,
            // and the waiter is woken at once.
            if (control.dualFota == false) {
              // notify must run while flowLock is held, otherwise it throws
              // IllegalMonitorStateException. It wakes only one waiting thread.
              synchronized (control.flowLock) {
                ((LorvevelFotaControl) listener.target).fotaInfo = new FotaInfo(version, null);
                LorvevelLogger log = ((LorvevelFotaControl) listener.target).logger;
                LorvevelFotaControl control2 = ((LorvevelFotaControl) listener.target);
                control2.getClass();
                log.d("AB155xFotaControl", "state = notify FlowLock");
                ((LorvevelFotaControl) listener.target).flowLock.notify();
              }
            } else if (control.leftFwVersion != null && control.rightFwVersion != null) {
              synchronized (control.flowLock) {
                // Both branches pass the agent's version first. When busy, the agent's version was
                // stored in rightFwVersion.
                if (((LorvevelFotaControl) listener.target).busy) {
                  ((LorvevelFotaControl) listener.target).fotaInfo = new FotaInfo(((LorvevelFotaControl) listener.target).rightFwVersion, ((LorvevelFotaControl) listener.target).leftFwVersion);
                } else {
                  ((LorvevelFotaControl) listener.target).fotaInfo = new FotaInfo(((LorvevelFotaControl) listener.target).leftFwVersion, ((LorvevelFotaControl) listener.target).rightFwVersion);
                }
                LorvevelLogger log = ((LorvevelFotaControl) listener.target).logger;
                LorvevelFotaControl control2 = ((LorvevelFotaControl) listener.target);
                control2.getClass();
                log.d("AB155xFotaControl", "state = notify FlowLock");
                ((LorvevelFotaControl) listener.target).flowLock.notify();
              }
            }
            break;
          }
        }
      }
    }
  }

  /** Every partition already holds the file's data, so the write stages are skipped; the run goes
   *  on with the stages left, so this is only logged. */
  public final void notifyAllStagesSkipped() {
    logger.d("LorvevelFotaListenerMgr", "notifyAllStagesSkipped: all partitions are the same");
  }

  /** The last stage finished: type 0 entries report the transfer completed (progress 100, then
   *  reboot status); other entries learn of the end through the device's reboot. */
  public final void notifyCompleted() {
    logger.d("LorvevelFotaListenerMgr", "notifyCompleted");
    for (FotaListener listener : listeners.values()) {
      if (listener != null && ((ListenerEntry) listener).type == 0) {
        ((FotaManagerEx) ((ListenerEntry) listener).target).exListenerMgr.onTransferCompleted();
      }
    }
  }
}
