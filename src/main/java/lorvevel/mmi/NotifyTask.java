/*
 * Delivers one notify packet, already classified by MmiManager.onNotifyPacket, to every
 * DeviceNotifier in the shared listener registry. The kind field, fixed by which constructor is
 * used, picks the path. Kind 0 reads the status byte at offset 9 and publishes ANC, battery, TWS
 * or touch results through LorvevelDeviceControlImpl.updateGlobalResult. Kind 1 strips the 8-byte
 * header and forwards pairing-mode or link-status data. Null listener entries are skipped, and
 * module ids that match no branch are ignored.
 */
package lorvevel.mmi;

import app.control.DeviceNotifier;

import logging.LogUtils;

import app.control.LorvevelDeviceControlImpl;

import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class NotifyTask
        implements Runnable {

    public final MmiManager manager;
    public final int moduleId;
    /**
     * The whole packet, header included. The data path reads it from offset 8 and the status path
     * reads byte 9.
     */
    public final byte[] byteArray;
    // 0: device status update, 1: device data update
    public final int kind;

    /**
     * The (manager, id, packet) argument order builds a status notify, kind 0.
     */
    public NotifyTask(MmiManager manager, int moduleId, byte[] byteArray) {
        this.kind = 0;
        this.manager = manager;
        this.moduleId = moduleId;
        this.byteArray = byteArray;
    }

    /**
     * The (manager, packet, id) argument order builds a data notify, kind 1.
     */
    public NotifyTask(MmiManager manager, byte[] byteArray, int moduleId) {
        this.kind = 1;
        this.manager = manager;
        this.byteArray = byteArray;
        this.moduleId = moduleId;
    }

    @Override
    public final void run() {
        int notifyModuleId;
        // Kind 0 matches the empty case 0 and falls out of the switch to the status code after it.
        // Any other kind (only 1 is ever set) takes the default block and returns from inside it.
        switch (this.kind) {
            default: {
                int module = this.moduleId;
                byte[] packet = this.byteArray;
                // Payload starts after the 8-byte header
                byte[] payload = Arrays.copyOfRange(packet, 8, packet.length);
                this.manager.logger.d("LorvevelMmiMgr", "notifyUpdateDeviceData: module id = " + module);
                this.manager.logger.d("LorvevelMmiMgr", android.support.v4.media.c_2.l(payload, new StringBuilder("notifyUpdateDeviceData: data = ")));
                // Each non-null listener is cast to DeviceNotifier, so registered handlers on this
                // path must be of that type.
                Iterator<DeviceHandler> iterator = this.manager.hub.listeners.values().iterator();
                while (iterator.hasNext()) {
                    DeviceHandler listener = iterator.next();
                    if (listener == null) continue;
                    DeviceNotifier deviceNotifier = (DeviceNotifier) listener;
                    LorvevelDeviceControlImpl lorvevelDeviceControlImpl = deviceNotifier.manager;
                    lorvevelDeviceControlImpl.logger.d(lorvevelDeviceControlImpl.logTag, "function = notifyUpdateDeviceData");
                    // The try sits inside the loop, so an exception for one listener is logged on
                    // that listener's control object and the loop moves on to the next.
                    try {
                        if (module == com.lorvevel.sdk.api.utils.LorvevelDeviceOperationNotifyType.NOTIFY_PAIRING_MODE_STATE.getValue()) {
                            // Pairing-mode state is the first payload byte. An empty payload
                            // throws here, and the exception is caught below.
                            deviceNotifier.notifyPairingModeState(payload[0]);
                            continue;
                        }
                        // Link status splits the payload into byte 0, byte 1, a 6-byte field from
                        // 2 to 8 and a 30-byte field from 8 to 38. Arrays.copyOfRange pads with
                        // zeros past the end: a 32-byte payload gives a last field whose final 6
                        // bytes are zero. A payload shorter than 8 bytes throws and is caught.
                        if (module == com.lorvevel.sdk.api.utils.LorvevelDeviceOperationNotifyType.NOTIFY_DEVICE_LINK_STATUS.getValue())
                            deviceNotifier.notifyLinkDeviceStatus(payload[0], payload[1], Arrays.copyOfRange(payload, 2, 8), Arrays.copyOfRange(payload, 8, 38));
                        // Data module ids other than these two reach here and are ignored.
                        continue;
                    } catch (Exception exception) {
                        lorvevelDeviceControlImpl.logger.e(exception);
                        continue;
                    }
                }
                return;
            }
            case 0:
        }
        // Status path. The status byte is packet[9], the last byte of the 10-byte packets accepted
        // for this kind.
        notifyModuleId = this.moduleId;
        byte[] packet = this.byteArray;
        LogUtils.appendAndLog(android.support.v4.media.c_2.n("notifyUpdateDeviceStatus: module id = ", notifyModuleId, ", status code = "), packet[9], this.manager.logger, "LorvevelMmiMgr");
        byte status = packet[9];
        Iterator<DeviceHandler> iterator = this.manager.hub.listeners.values().iterator();
        while (iterator.hasNext()) {
            DeviceHandler listener = iterator.next();
            if (listener == null) continue;
            DeviceNotifier deviceNotifier = (DeviceNotifier) listener;
            LorvevelDeviceControlImpl lorvevelDeviceControlImpl = deviceNotifier.manager;
            lorvevelDeviceControlImpl.logger.d(lorvevelDeviceControlImpl.logTag, "function = notifyUpdateDeviceStatus");
            if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue()) {
                LinkedList<LorvevelAncSettings> linkedList;
                LorvevelAncSettings lorvevelAncSettings;
                // The status byte is stored as the ANC/pass-through filter first. The filter
                // ordinal read back from the control object then decides which gain is reported.
                lorvevelDeviceControlImpl.ancSettings.setAncPassthruFilter(status);
                int filter = LorvevelDeviceControlImpl.getAncFilterOrdinal(lorvevelDeviceControlImpl);
                linkedList = new LinkedList<LorvevelAncSettings>();
                lorvevelAncSettings = new LorvevelAncSettings();
                lorvevelAncSettings.setFilter(filter);
                // ANC1 to ANC4 report the ANC gain, PassThrough1 to PassThrough3 report the
                // pass-through gain, and any other filter reports 0.0.
                if (filter == LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal() || filter == LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal() || filter == LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal() || filter == LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal()) {
                    lorvevelAncSettings.setGain(lorvevelDeviceControlImpl.ancSettings.getAncGain());
                } else if (filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal() || filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal() || filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal()) {
                    lorvevelAncSettings.setGain(lorvevelDeviceControlImpl.ancSettings.getPassthruGain());
                } else {
                    lorvevelAncSettings.setGain(0.0);
                }
                linkedList.add(lorvevelAncSettings);
                // A one-element list carries the single settings entry.
                LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(linkedList);
                LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);
                continue;
            }
            if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue()) {
                // Agent battery: the status becomes the master level, and the slave and box levels
                // are set to -1.
                LorvevelBatteryInfo lorvevelBatteryInfo = new LorvevelBatteryInfo();
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBatteryInfo.setMasterLevel(status);
                lorvevelBatteryInfo.setSlaveLevel(-1);
                lorvevelBatteryInfo.setBoxLevel(-1);
                lorvevelBaseMsg.setMessageId(com.lorvevel.sdk.api.utils.LorvevelMessageID.BATTERY_STATUS);
                lorvevelBaseMsg.setMsgContent(lorvevelBatteryInfo);
                LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                continue;
            }
            if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue()) {
                // Partner battery fills only the slave level; the other two levels are -1.
                LorvevelBatteryInfo lorvevelBatteryInfo = new LorvevelBatteryInfo();
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBatteryInfo.setMasterLevel(-1);
                lorvevelBatteryInfo.setSlaveLevel(status);
                lorvevelBatteryInfo.setBoxLevel(-1);
                lorvevelBaseMsg.setMessageId(com.lorvevel.sdk.api.utils.LorvevelMessageID.BATTERY_STATUS);
                lorvevelBaseMsg.setMsgContent(lorvevelBatteryInfo);
                LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                continue;
            }
            if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_BOX_BATTERY.getValue()) {
                // Box battery fills only the box level; the master and slave levels are -1.
                LorvevelBatteryInfo lorvevelBatteryInfo = new LorvevelBatteryInfo();
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBatteryInfo.setMasterLevel(-1);
                lorvevelBatteryInfo.setSlaveLevel(-1);
                lorvevelBatteryInfo.setBoxLevel(status);
                lorvevelBaseMsg.setMessageId(com.lorvevel.sdk.api.utils.LorvevelMessageID.BATTERY_STATUS);
                lorvevelBaseMsg.setMsgContent(lorvevelBatteryInfo);
                LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                continue;
            }
            if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue()) {
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(com.lorvevel.sdk.api.utils.LorvevelMessageID.TWS_STATUS);
                // Any non-zero status is reported as true.
                lorvevelBaseMsg.setMsgContent(status != 0);
                LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                // After the result is published, getTwsConnectStatus is also called with a null
                // argument.
                lorvevelDeviceControlImpl.getTwsConnectStatus(null);
                continue;
            }
            // Touch state is the last module id handled; any other id skips this listener.
            if (notifyModuleId != LorvevelNotifyModuleId.NOTIFY_TOUCH_STATE.getValue()) continue;
            LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(com.lorvevel.sdk.api.utils.LorvevelMessageID.TOUCH_STATUS);
            // The signed status byte is widened to int for the touch message.
            lorvevelBaseMsg.setMsgContent((int) status);
            LorvevelDeviceControlImpl.updateGlobalResult(lorvevelDeviceControlImpl, com.lorvevel.sdk.api.utils.LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
        }
    }
}
