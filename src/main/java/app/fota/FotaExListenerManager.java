/*
 * Fans FOTA outcomes out to every FotaFailureHandler in the listeners map, each through the
 * LorvevelFotaControl it holds as connector. Errors reach onFailed with an Unknown stage, and
 * progress is rescaled for dual FOTA before notifyProgressChanged. Transfer completion and device
 * reboot first set fotaRunning and fotaStatus on the shared LorvevelSdkManager.instance, then
 * notify the status. FotaManagerEx's constructor creates the single shared instance under lock
 * when none exists.
 */
package app.fota;

import app.control.LorvevelFotaControl;
import app.control.LorvevelSdkManager;
import app.control.FotaFailureHandler;
import app.device.DeviceRole2;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.utils.FotaStatus;

import fotaenums.FotaError;
import fotaenums.StageEnum;

import java.util.concurrent.ConcurrentHashMap;

import core.AppContext;

/**
 * Manages a set of {@link FotaFailureHandler} instances and dispatches FOTA stack events.
 * This class centralizes listener handling for FOTA management.
 */
public final class FotaExListenerManager {

  /**
   * Shared instance; null until the first FotaManagerEx is built, and every FotaManagerEx then
   * holds this same object.
   */
  public static FotaExListenerManager instance;
  public static final Object lock = new Object();
  /**
   * Handlers keyed by a string id; each handler's connector is the control that receives the
   * progress and status calls below.
   */
  public final ConcurrentHashMap<String, FotaFailureHandler> listeners;
  public final LorvevelLogger logger;

  public FotaExListenerManager() {
    logger = LorvevelLogger.getInstance();
    listeners = new ConcurrentHashMap<>();
  }

  public final void onDeviceRebooted() {
    for (FotaFailureHandler listener : listeners.values()) {
      if (listener != null) {
        LorvevelFotaControl control = listener.connector;
        control.logger.d("AB155xFotaControl", "function = onDeviceRebooted");
        // Each handler writes the same singleton, so with several handlers the same values are
        // simply written again.
        LorvevelSdkManager manager = LorvevelSdkManager.instance;
        manager.fotaRunning = false;
        manager.fotaStatus = FotaStatus.STATUS_SUCCEED;
        LorvevelFotaControl.notifyStatusChanged(control, FotaStatus.STATUS_SUCCEED);
      }
    }
  }

  public final void notifyError(FotaError eventError) {
    String errorText = AppContext.errorText(eventError);
    logger.d("LorvevelFotaExListenerMgr", "notifyError: ".concat(errorText));
    for (FotaFailureHandler listener : listeners.values()) {
      if (listener != null) {
        listener.onFailed(StageEnum.Unknown.ordinal(), eventError.ordinal());
      }
    }
  }

  public final void updateProgress(int percentage, DeviceRole2 role) {
    for (FotaFailureHandler listener : listeners.values()) {
      if (listener != null) {
        role.ordinal();
        LorvevelFotaControl control = listener.connector;
        control.progress = percentage;
        // In dual FOTA each device covers half of the range
        if (control.dualFota) {
          // Example: in dual FOTA, percentage 60 gives 30 for the first device and 80 once
          // firstDeviceDone is set (by FotaListenerManager.setFlowClosed).
          int half = percentage / 2;
          control.progress = half;
          if (control.firstDeviceDone) {
            half += 50;
            control.progress = half;
          }
        }
        int reported = control.progress;
        // Values above 50 drop by one, so an input of 100 reports 99 in both single mode and the
        // second half of dual mode, and 80 reports 79.
        if (reported > 50) {
          reported--;
        }
        LorvevelFotaControl.notifyProgressChanged(control, reported);
      }
    }
  }

  public final void onTransferCompleted() {
    logger.d("LorvevelFotaExListenerMgr", "TransferCompleted");
    for (FotaFailureHandler listener : listeners.values()) {
      if (listener != null) {
        LorvevelFotaControl control = listener.connector;
        control.logger.d("AB155xFotaControl", "function = onTransferCompleted");
        // Progress 100 goes out before the reboot status, so the control sees a full bar first.
        LorvevelFotaControl.notifyProgressChanged(control, 100);
        LorvevelSdkManager manager = LorvevelSdkManager.instance;
        manager.fotaRunning = false;
        manager.fotaStatus = FotaStatus.STATUS_REBOOT;
        LorvevelFotaControl.notifyStatusChanged(control, FotaStatus.STATUS_REBOOT);
      }
    }
  }

}
