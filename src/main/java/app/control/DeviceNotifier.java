/*
 * Receives device callbacks for link status, pairing mode and NV reload, and turns each into a
 * Lorvevel message for the control manager. Link status and pairing mode go to the static
 * updateGlobalResult when LorvevelSdkManager.runningFlow is null, and to manager.updateResult
 * otherwise. NV reload acts only inside a running gesture set or reset flow. The manager's
 * gestureSettings list acts as a per-address cache of link status, which notifyLinkDeviceStatus
 * both reads and updates.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelLinkDeviceStatus;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import device.DeviceRole;
import app.keymap.GestureCache;
import lorvevel.mmi.DeviceHandler;
import util.ByteUtils;

import java.util.Arrays;

public final class DeviceNotifier implements DeviceHandler {

  public final LorvevelDeviceControlImpl manager;

  public DeviceNotifier(LorvevelDeviceControlImpl manager) {
    this.manager = manager;
  }

  @Override
  public final void notifyLinkDeviceStatus(
      byte oldStatus, byte newStatus, byte[] address, byte[] name) {
    LorvevelLogger lorvevelLogger = manager.logger;
    StringBuilder message = new StringBuilder("function = notifyLinkDeviceStatus: oldStatus: ");
    message.append(ByteUtils.byteToHex(oldStatus))
        .append("; newStatus: ")
        .append(ByteUtils.byteToHex(newStatus));
    lorvevelLogger.d(manager.logTag, message.toString());
    LorvevelLinkDeviceStatus info = null;
    // Finds the cached entry whose address matches by array content. When the callback passes a
    // null name, the reported message reuses the cached name, so a device named once keeps its
    // name in later reports.
    if (manager.gestureSettings != null) {
      for (int i = 0; i < manager.gestureSettings.size(); i++) {
        LorvevelLinkDeviceStatus temp = manager.gestureSettings.get(i);
        if (Arrays.equals(temp.getAddress(), address)) {
          if (name == null) {
            info =
                new LorvevelLinkDeviceStatus(
                    oldStatus, newStatus, address, manager.gestureSettings.get(i).getName());
          } else {
            info = new LorvevelLinkDeviceStatus(oldStatus, newStatus, address, name);
          }
          // The cached entry keeps its own name but takes the new old and new statuses, so it
          // reflects the latest transition seen for that address.
          temp.setOldStatus(oldStatus);
          temp.setNewStatus(newStatus);
          break;
        }
      }
    }

    // With no match, or no list, the message carries exactly what was received. If the list
    // exists, a new entry with the same values is appended so the next callback for this address
    // finds it.
    if (info == null) {
      info = new LorvevelLinkDeviceStatus(oldStatus, newStatus, address, name);
      if (manager.gestureSettings != null) {
        manager.gestureSettings.add(new LorvevelLinkDeviceStatus(oldStatus, newStatus, address, name));
      }
    }

    LorvevelBaseMsg linkDeviceStatusMsg = new LorvevelBaseMsg();
    linkDeviceStatusMsg.setMessageId(LorvevelMessageID.LINK_DEVICE_STATUS);
    linkDeviceStatusMsg.setMsgContent(info);
    // With no flow running, the status is still delivered, but through the global path instead of
    // the flow result.
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.logTag, "state = mRunningFlow is null");
      LorvevelDeviceControlImpl.updateGlobalResult(
          manager, LorvevelStatusCode.STATUS_SUCCESS, linkDeviceStatusMsg);
    } else {
      manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, linkDeviceStatusMsg);
    }
  }

  @Override
  public final void notifyPairingModeState(byte state) {
    android.support.v4.media.c_2.q(
        state,
        new StringBuilder("function = notifyPairingModeState: state: "),
        manager.logger,
        manager.logTag);
    // The state is stored on the manager before the message is built, so the message and later
    // readers of pairingModeState hold the same value.
    manager.pairingModeState = state;
    LorvevelBaseMsg lvMsg = new LorvevelBaseMsg();
    lvMsg.setMessageId(LorvevelMessageID.PAIRING_MODE_STATE);
    lvMsg.setMsgContent(manager.pairingModeState);
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.logTag, "state = mRunningFlow is null");
      LorvevelDeviceControlImpl.updateGlobalResult(manager, LorvevelStatusCode.STATUS_SUCCESS, lvMsg);
    } else {
      manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, lvMsg);
    }
  }

  @Override
  public final void notifyReloadNv(byte partnerRole, boolean status) {
    manager.logger.d(manager.logTag, "function = notifyReloadNv");

    // Unlike the other two callbacks, an NV reload outside a running flow is ignored entirely.
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.logTag, "state = mRunningFlow is null");
      return;
    }

    if (LorvevelSdkManager.runningFlow.action == CommandType.SET_GESTURE_STATUS
        || LorvevelSdkManager.runningFlow.action == CommandType.RESET_GESTURE_STATUS) {
      android.support.v4.media.c_2.q(
          partnerRole,
          new StringBuilder("notifyReloadNv: SetGestureInfo status= ")
              .append(status)
              .append(", role= "),
          manager.logger,
          manager.logTag);
      // Decides whether this reload ends the flow. An agent report ends it only when no partner is
      // present, a partner report ends it, and any other role does not. For example, an agent
      // report with isPartnerExisting true waits for the partner's report.
      boolean setPartnerReloadNv;
      if (partnerRole == DeviceRole.AGENT.getId()) {
        setPartnerReloadNv = !manager.isPartnerExisting;
      } else {
        setPartnerReloadNv = partnerRole == DeviceRole.PARTNER.getId();
      }
      if (setPartnerReloadNv) {
        // A failed reload fails the running flow and leaves the gesture cache untouched.
        if (!status) {
          StringBuilder message = new StringBuilder("SetGestureInfo has wrong status =").append(status);
          android.support.v4.media.c_2.y(
              "notifySetGestureInfo: ", message.toString(), manager.logger, manager.logTag);
          manager.failFlow(LorvevelSdkManager.runningFlow, message.toString());
          return;
        }
        // The assignment shares the combined list rather than copying it, so both static fields
        // then refer to the same list object. The result sent is built from that list.
        GestureCache.gestureInfoList = GestureCache.gestureInfoCombinedList;
        LorvevelGestureMsg info =
            new LorvevelGestureMsg(
                LorvevelDeviceControlImpl.toLorvevelGestureSettings(manager, GestureCache.gestureInfoCombinedList));
        manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, info);
      }
    }
  }
}
