/*
 * Routes device MMI reports to every registered listener. Each notify method walks the listeners
 * map, takes the DeviceNotifier's LorvevelDeviceControlImpl, checks the static
 * LorvevelSdkManager.runningFlow and turns the raw report into a message passed to updateResult or
 * failFlow. State is shared through fields on each control, the static running flow and the static
 * GestureState.gestures list. Several handlers depend on earlier reports: name, gesture and
 * AI-index handling branch on isPartnerExisting set by notifyPartnerIsExisting, the partner
 * AI-index check reads multiAiIndex stored by the agent report, and NvKeyWriteStage success
 * reports the ancSettings filled by notifyAncStatus.
 */
package lorvevel.mmi;

import app.device.DeviceRole2;
import app.control.LorvevelDeviceControlImpl;
import app.control.DeviceNotifier;
import app.control.FlowRequest;
import app.control.LorvevelSdkManager;
import app.control.CommandType;
import app.gesture.GestureState;
import app.gesture.GestureEntry;
import app.command.FindMeCommand;
import app.command.NvKeyWriteStage;
import util.ByteUtils;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelMyBudsInfo;
import com.lorvevel.sdk.api.message.LorvevelMyBudsMsg;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import logging.LogUtils;

/**
 * Fans device MMI notifications out to every registered listener. Each value is cast to
 * DeviceNotifier, so any other DeviceHandler type in the map throws ClassCastException. Most
 * handlers read the single static LorvevelSdkManager.runningFlow and only log when it is null, so a
 * response that arrives with no flow in progress produces no result.
 */
public final class MmiListenerManager {
    public static MmiListenerManager instance;
    public static final Object lock = new Object();
    /**
     * Manager-level logger, used with the tag LorvevelMmiListenerMgr by the pairing-mode and
     * share-mode handlers before they loop over listeners.
     */
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Listeners keyed by string; every handler iterates its values, and because ConcurrentHashMap
     * iteration is weakly consistent, adding or removing a listener during a notification does not
     * throw ConcurrentModificationException.
     */
    public final ConcurrentHashMap<String, DeviceHandler> listeners = new ConcurrentHashMap<>();
    /** Whether the last report found a partner earbud */
    public volatile boolean partnerExisting;
    /** The same map as listeners */
    public final ConcurrentHashMap<String, DeviceHandler> listenerMap = listeners;

    /**
     * Stores the reported filter and gain into each control's ancSettings without sending a
     * result; the values are reported later when notifyRespSuccess sees NvKeyWriteStage succeed
     * for a SET_ANC_SETTINGS flow.
     */
    public final void notifyAncStatus(byte filter, short gain) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                LorvevelDeviceControlImpl control = ((DeviceNotifier) listener).manager;
                LorvevelLogger controlLogger = control.logger;
                String tag = control.logTag;
                controlLogger.d(tag, "function = notifyAncStatus");
                // Without a running flow the filter and gain are dropped rather than stored.
                if (LorvevelSdkManager.runningFlow == null) {
                    control.logger.d(tag, "state = mRunningFlow is null");
                    continue;
                }
                // Gain arrives in hundredths; dividing by 100.0 forces floating-point division, so
                // 250 becomes 2.5 and -150 becomes -1.5 instead of being truncated.
                double ancGain = gain / 100.0;
                LorvevelAncSettings settings = control.ancSettings;
                settings.setAncGain(ancGain);
                settings.setAncPassthruFilter(filter);
            }
        }
    }

    /**
     * Turns a completed command stage, identified by its name, into the result of the running
     * flow; a stage name that matches no branch produces no result.
     */
    public final void notifyRespSuccess(String stageName) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                if (LorvevelSdkManager.runningFlow == null) {
                    LorvevelDeviceControlImpl control = mmiListener.manager;
                    control.logger.d(control.logTag, "state = mRunningFlow is null");
                    continue;
                }
                // Find-me success reports the channel and behavior read from the flow's
                // DEVICE_CHANNEL and BEHAVIOR parameters, and also keeps both on the control's
                // findMyBuds fields.
                if (stageName.equals(FindMeCommand.class.getSimpleName())) {
                    LorvevelDeviceControlImpl control = mmiListener.manager;
                    control.logger.d(control.logTag, "OnRespSuccess - MmiStageFindMe");
                    LorvevelMyBudsInfo info = new LorvevelMyBudsInfo();
                    FlowRequest flow = LorvevelSdkManager.runningFlow;
                    if (flow != null) {
                        mmiListener.manager.findMyBudsChannel = (Integer) flow.params.get("DEVICE_CHANNEL");
                        mmiListener.manager.findMyBudsBehavior = (Integer) LorvevelSdkManager.runningFlow.params.get("BEHAVIOR");
                        info.setTargetDeviceChannel(mmiListener.manager.findMyBudsChannel);
                        info.setBehavior(mmiListener.manager.findMyBudsBehavior);
                    }
                    LorvevelMyBudsMsg msg = new LorvevelMyBudsMsg(info);
                    mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    continue;
                }
                // Device-name success depends on partner presence: without a partner a
                // KeyActionStage completion reports the name, with a partner only
                // PartnerNameCommand does, so a KeyActionStage completion in that case falls
                // through with no result.
                if (!mmiListener.manager.isPartnerExisting
                        && stageName.equals("KeyActionStage")) {
                    LorvevelDeviceControlImpl control = mmiListener.manager;
                    control.logger.d(control.logTag, "OnRespSuccess - SetClassicDeviceName");
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                    FlowRequest flow = LorvevelSdkManager.runningFlow;
                    if (flow != null) {
                        msg.setMsgContent((String) flow.params.get("DEVICE_NAME"));
                    }
                    mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    continue;
                }
                if (mmiListener.manager.isPartnerExisting
                        && stageName.equals("PartnerNameCommand")) {
                    LorvevelDeviceControlImpl control = mmiListener.manager;
                    control.logger.d(control.logTag, "OnRespSuccess - SetClassicDeviceNameRelay");
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                    FlowRequest flow = LorvevelSdkManager.runningFlow;
                    if (flow != null) {
                        msg.setMsgContent((String) flow.params.get("DEVICE_NAME"));
                    }
                    mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    continue;
                }
                // Only a SET_ANC_SETTINGS flow produces a result here, as a one-element list
                // holding the control's current ancSettings; NvKeyWriteStage success under any
                // other action sends nothing.
                if (stageName.equals(NvKeyWriteStage.class.getSimpleName())) {
                    LorvevelDeviceControlImpl control = mmiListener.manager;
                    control.logger.d(control.logTag, "OnRespSuccess - MmiStage_WriteNV");
                    if (LorvevelSdkManager.runningFlow.action == CommandType.SET_ANC_SETTINGS) {
                        LinkedList<LorvevelAncSettings> list = new LinkedList<>();
                        list.add(mmiListener.manager.ancSettings);
                        LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(list);
                        mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    }
                }
            }
        }
    }

    /**
     * Stores a reported name on the agent or partner device object of each control; no result is
     * sent.
     */
    public final void notifyDeviceName(byte role, boolean isDefault, String deviceName) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                LorvevelDeviceControlImpl control = ((DeviceNotifier) listener).manager;
                LorvevelLogger controlLogger = control.logger;
                String message = "function = notifyDeviceName, variable = role: " + (int) role + "; deviceName: "
                        + deviceName + "; isDefault: " + isDefault;
                String tag = control.logTag;
                controlLogger.d(tag, message);
                if (LorvevelSdkManager.runningFlow == null) {
                    control.logger.d(tag, "state = mRunningFlow is null");
                    continue;
                }
                // An empty name is skipped unless it is flagged as the default, so an empty
                // default name still overwrites the stored one.
                if (deviceName.length() == 0 && !isDefault) {
                    continue;
                }
                // Any role byte other than the agent's id, including unknown values, is treated as
                // the partner.
                if (role == DeviceRole2.AGENT.getId()) {
                    control.agentDevice.setDeviceName(deviceName);
                    continue;
                }
                control.partnerDevice.setDeviceName(deviceName);
            }
        }
    }

    public final void notifyGameModeStateChanged(boolean enabled) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                LorvevelDeviceControlImpl control = ((DeviceNotifier) listener).manager;
                LorvevelLogger controlLogger = control.logger;
                String tag = control.logTag;
                controlLogger.d(tag, "onGameModeStateChanged");
                if (LorvevelSdkManager.runningFlow == null) {
                    control.logger.d(tag, "state = mRunningFlow is null");
                    continue;
                }
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
                // Enabled maps to content 2 and disabled to 1 in the SMART_SWITCH_STATUS message.
                msg.setMsgContent(enabled ? 2 : 1);
                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }

    /**
     * Answers only a GET_GESTURE_STATUS flow, and answers it from GestureState.gestures, which all
     * listeners share. The role argument only decides whether this report is the one that replies.
     * Other flow types are ignored.
     */
    public final void notifyGetKeyMap(byte role) {
        // Labelled so that a matching single gesture can jump straight to the next listener from
        // inside the gesture loop.
        listenerLoop:
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                LorvevelDeviceControlImpl control = mmiListener.manager;
                control.logger.d(control.logTag, "function = notifyGetKeyMap");
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                if (flow == null) {
                    LorvevelDeviceControlImpl current = mmiListener.manager;
                    current.logger.d(current.logTag, "state = mRunningFlow is null");
                    continue;
                }
                // Any action other than GET_GESTURE_STATUS leaves this listener without a result.
                if (flow.action == CommandType.GET_GESTURE_STATUS) {
                    byte agentId = DeviceRole2.AGENT.getId();
                    int parity = 0;
                    // Reply once: from the agent when there is no partner, otherwise from the partner
                    boolean shouldReply;
                    // Agent report with no partner replies, partner report always replies whatever
                    // isPartnerExisting holds, agent report while a partner exists does not, and
                    // any other role never replies.
                    if (role == agentId ? !mmiListener.manager.isPartnerExisting : role == DeviceRole2.PARTNER.getId()) {
                        shouldReply = true;
                    } else {
                        shouldReply = false;
                    }
                    // The requested id comes from the flow's GESTURE parameter and selects one of
                    // three modes: 255 for all, 254 or 253 for a parity subset, any other value
                    // for a single id.
                    int gestureId = (Integer) LorvevelSdkManager.runningFlow.params.get("GESTURE");
                    // Collects copies holding only gestureId and actionId, so the shared
                    // GestureState.gestures entries themselves are not placed in the reply.
                    ArrayList list = new ArrayList<>();
                    // 255 requests every gesture
                    if (gestureId == 255) {
                        if (shouldReply) {
                            LorvevelDeviceControlImpl current = mmiListener.manager;
                            current.logger.d(current.logTag, "GetGestureInfo: return all gesture info = "
                                    + mmiListener.manager.gestureListToString(GestureState.gestures));
                            LorvevelGestureMsg msg = new LorvevelGestureMsg(
                                    LorvevelDeviceControlImpl.toLorvevelGestureSettings(mmiListener.manager, GestureState.gestures));
                            mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                        }
                        continue;
                    }
                    // Any value other than 254 and 253 requests a single gesture id
                    if (gestureId != 254 && gestureId != 253) {
                        if (shouldReply) {
                            // Only the first entry with the requested id is returned; later
                            // entries with the same id are not reached.
                            for (GestureEntry gesture : (List<GestureEntry>) GestureState.gestures) {
                                int id = gesture.gestureId;
                                if (id == gestureId) {
                                    GestureEntry copy = new GestureEntry();
                                    copy.gestureId = id;
                                    copy.actionId = gesture.actionId;
                                    list.add(copy);
                                    LorvevelDeviceControlImpl current = mmiListener.manager;
                                    current.logger.d(current.logTag, "GetGestureInfo: total gesture info = "
                                            + mmiListener.manager.gestureListToString(GestureState.gestures));
                                    LorvevelDeviceControlImpl next = mmiListener.manager;
                                    next.logger.d(next.logTag, "GetGestureInfo: returned gesture info = "
                                            + mmiListener.manager.gestureListToString(list));
                                    LorvevelGestureMsg msg = new LorvevelGestureMsg(
                                            LorvevelDeviceControlImpl.toLorvevelGestureSettings(mmiListener.manager, list));
                                    mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                                    continue listenerLoop;
                                }
                            }
                            // Reached only when no entry matched, and fails the flow instead of
                            // sending an empty list.
                            LorvevelDeviceControlImpl current = mmiListener.manager;
                            current.logger.d(current.logTag,
                                    "notifyGetGestureInfo: It can't get corresponding gesture action id.");
                            mmiListener.manager.failFlow(LorvevelSdkManager.runningFlow,
                                    "It can't get corresponding gesture action id.");
                        }
                        continue;
                    }
                    // 254 selects even gesture ids, 253 odd ones
                    if (shouldReply) {
                        // parity stays 0 for 254 and becomes 1 for 253: with ids 0 to 5, 254
                        // returns 0, 2 and 4 while 253 returns 1, 3 and 5.
                        if (gestureId != 254) {
                            parity = 1;
                        }
                        for (GestureEntry gesture : (List<GestureEntry>) GestureState.gestures) {
                            int id = gesture.gestureId;
                            // In Java a negative odd id gives remainder -1, so it matches neither
                            // parity.
                            if (id % 2 == parity) {
                                GestureEntry copy = new GestureEntry();
                                copy.gestureId = id;
                                copy.actionId = gesture.actionId;
                                list.add(copy);
                            }
                        }
                        // An empty selection fails the flow, the same as a single id that was not
                        // found.
                        if (list.size() > 0) {
                            LorvevelDeviceControlImpl current = mmiListener.manager;
                            current.logger.d(current.logTag, "GetGestureInfo: total gesture info = "
                                    + mmiListener.manager.gestureListToString(GestureState.gestures));
                            LorvevelDeviceControlImpl next = mmiListener.manager;
                            next.logger.d(next.logTag, "GetGestureInfo: returned gesture info = "
                                    + mmiListener.manager.gestureListToString(list));
                            LorvevelGestureMsg msg = new LorvevelGestureMsg(
                                    LorvevelDeviceControlImpl.toLorvevelGestureSettings(mmiListener.manager, list));
                            mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                            continue;
                        }
                        LorvevelDeviceControlImpl current = mmiListener.manager;
                        current.logger.d(current.logTag,
                                "notifyGetGestureInfo: It can't get corresponding gesture action id.");
                        mmiListener.manager.failFlow(LorvevelSdkManager.runningFlow,
                                "It can't get corresponding gesture action id.");
                    }
                }
            }
        }
    }

    /**
     * Checks that agent and partner hold the same AI index; the agent report stores its index and
     * the partner report compares against it. Roles other than agent and partner are ignored.
     */
    public final void notifyGetVaIndex(byte role, byte vaIndex, boolean exists) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                LorvevelDeviceControlImpl control = mmiListener.manager;
                control.logger.d(control.logTag, "function = notifyGetVaIndex");
                if (LorvevelSdkManager.runningFlow == null) {
                    LorvevelDeviceControlImpl current = mmiListener.manager;
                    current.logger.d(current.logTag, "state = mRunningFlow is null");
                    continue;
                }
                if (role == DeviceRole2.AGENT.getId()) {
                    // A missing agent setting is only logged and leaves multiAiIndex unchanged, so
                    // a following partner report compares against whatever value was stored
                    // before.
                    if (!exists) {
                        LorvevelDeviceControlImpl current = mmiListener.manager;
                        current.logger.d(current.logTag, "notifyGetVaIndex: Agent doesn't exist AI setting.");
                        continue;
                    }
                    // With no partner the agent answers at once; with a partner it only records
                    // the index and the reply waits for the partner report.
                    if (!mmiListener.manager.isPartnerExisting) {
                        LorvevelBaseMsg msg = new LorvevelBaseMsg();
                        msg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                        msg.setMsgContent((int) vaIndex);
                        mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    }
                    mmiListener.manager.multiAiIndex = vaIndex;
                    continue;
                }
                if (role == DeviceRole2.PARTNER.getId()) {
                    if (!exists) {
                        LorvevelDeviceControlImpl current = mmiListener.manager;
                        current.logger.d(current.logTag, "notifyGetVaIndex: Partner doesn't exist AI setting.");
                        mmiListener.manager.failFlow(LorvevelSdkManager.runningFlow,
                                "Partner doesn't exist AI setting.");
                        continue;
                    }
                    // Example: the agent reported 2; a partner report of 2 succeeds with content
                    // 2, while a partner report of 3 fails the flow.
                    if (vaIndex == mmiListener.manager.multiAiIndex) {
                        LorvevelBaseMsg msg = new LorvevelBaseMsg();
                        msg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                        msg.setMsgContent((int) vaIndex);
                        mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                        continue;
                    }
                    LorvevelDeviceControlImpl current = mmiListener.manager;
                    current.logger.d(current.logTag,
                            "notifyGetVaIndex: Agent and Partner have the different AI setting.");
                    mmiListener.manager.failFlow(LorvevelSdkManager.runningFlow,
                            "Agent and Partner have the different AI setting.");
                }
            }
        }
    }

    /**
     * Unlike most handlers this one does not check runningFlow, and it calls updateResult for
     * every report.
     */
    public final void notifyAutoPauseState(byte state) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.AUTO_PAUSE);
                LorvevelDeviceControlImpl control = mmiListener.manager;
                // 0xFF marks a failed query
                if ((state & 0xFF) == 255) {
                    control.updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
                    continue;
                }
                // Zero maps to false and any other value to true, so 1 and 2 both report true.
                msg.setMsgContent(state != 0);
                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }

    /**
     * Logs the state in hex and hands it to each DeviceNotifier's own notifyPairingModeState; no
     * flow check or result happens here.
     */
    public final void notifyPairingModeState(byte state) {
        String message = "notifyPairingModeState: state= " + ByteUtils.byteToHex(state);
        logger.d("LorvevelMmiListenerMgr", message);
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                ((DeviceNotifier) listener).notifyPairingModeState(state);
            }
        }
    }

    /**
     * Updates partner presence on every control and answers only a GET_TWS_CONNECT_STATUS flow
     * with that value.
     */
    public final void notifyPartnerIsExisting(boolean existing) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                LorvevelDeviceControlImpl control = mmiListener.manager;
                control.logger.d(control.logTag, "function = notifyPartnerIsExisting");
                // Stored on the control and in LorvevelSdkManager.state before the flow check, so it
                // updates even when no flow is running.
                mmiListener.manager.isPartnerExisting = existing;
                // Every control receives the same value, so this field ends up equal to existing
                // whenever at least one non-null listener is registered.
                this.partnerExisting = mmiListener.manager.isPartnerExisting;
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                if (flow == null) {
                    LorvevelDeviceControlImpl current = mmiListener.manager;
                    current.logger.d(current.logTag, "state = mRunningFlow is null");
                    continue;
                }
                if (flow.action == CommandType.GET_TWS_CONNECT_STATUS) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.TWS_STATUS);
                    msg.setMsgContent(mmiListener.manager.isPartnerExisting);
                    mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }
        }
    }

    /**
     * Status 0 calls notifyReloadNv with true and any nonzero status with false; the role is
     * passed through unchanged.
     */
    public final void notifySetResult(byte role, byte status) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                if (status == 0) {
                    ((DeviceNotifier) listener).notifyReloadNv(role, true);
                    continue;
                }
                ((DeviceNotifier) listener).notifyReloadNv(role, false);
            }
        }
    }

    /**
     * Status 0 reports STATE_SET_SUCCESS as a SHARE_MODE_STATE message; any other status fails the
     * running flow with the status shown in hex.
     */
    public final void notifySetShareModeStatus(byte status) {
        String message = "notifySetShareModeStatus: status= " + ByteUtils.byteToHex(status);
        logger.d("LorvevelMmiListenerMgr", message);
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                LorvevelDeviceControlImpl control = ((DeviceNotifier) listener).manager;
                LorvevelLogger controlLogger = control.logger;
                String controlMessage = "function = notifySetShareModeStatus: " + ByteUtils.byteToHex(status);
                String tag = control.logTag;
                controlLogger.d(tag, controlMessage);
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                if (flow == null) {
                    control.logger.d(tag, "state = mRunningFlow is null");
                    continue;
                }
                if (status != 0) {
                    control.failFlow(flow, "Failed to set share mode: status= " + ByteUtils.byteToHex(status));
                    continue;
                }
                LorvevelShareModeInfo info = new LorvevelShareModeInfo(LorvevelShareModeInfo.ShareModeState.STATE_SET_SUCCESS);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
                msg.setMsgContent(info);
                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }

    /**
     * Records the new state on each control and reports it, through updateResult when a flow is
     * running and through the static updateGlobalResult otherwise.
     */
    public final void notifyShareModeState(byte state) {
        LorvevelLogger managerLogger = logger;
        android.support.v4.media.c_2.q(state, new StringBuilder("notifyShareModeState: state= "), managerLogger,
                "LorvevelMmiListenerMgr");
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                LorvevelDeviceControlImpl control = mmiListener.manager;
                LorvevelLogger controlLogger = control.logger;
                String tag = control.logTag;
                android.support.v4.media.c_2.q(state, new StringBuilder("function = notifyShareModeState: state: "),
                        controlLogger, tag);
                // Stored before the flow check so the control's shareModeState follows the device
                // even when no flow is waiting.
                mmiListener.manager.shareModeState = state;
                LorvevelShareModeInfo info = new LorvevelShareModeInfo(state);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
                msg.setMsgContent(info);
                if (LorvevelSdkManager.runningFlow == null) {
                    LorvevelDeviceControlImpl current = mmiListener.manager;
                    current.logger.d(current.logTag, "state = mRunningFlow is null");
                    // Share mode changes are reported even without a running flow
                    LorvevelDeviceControlImpl.updateGlobalResult(mmiListener.manager, LorvevelStatusCode.STATUS_SUCCESS, msg);
                    continue;
                }
                mmiListener.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }

    /**
     * Answers the running flow with STATUS_TIMEOUT, reusing the flow's messageID so the reply
     * carries the id of the request that timed out; the content is TIMEOUT followed by the flow's
     * action.
     */
    public final void notifyResponseTimeout() {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                DeviceNotifier mmiListener = (DeviceNotifier) listener;
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                LorvevelDeviceControlImpl control = mmiListener.manager;
                if (flow == null) {
                    control.logger.d(control.logTag, "state = mRunningFlow is null");
                    continue;
                }
                LorvevelLogger controlLogger = control.logger;
                String message = "onResponseTimeout: " + LorvevelSdkManager.runningFlow.action;
                controlLogger.d(control.logTag, message);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
                msg.setMsgContent("TIMEOUT: " + LorvevelSdkManager.runningFlow.action);
                control.updateResult(LorvevelStatusCode.STATUS_TIMEOUT, msg);
            }
        }
    }

    /**
     * Fails the running flow with STATUS_FAIL, its messageID and FAIL followed by the given
     * reason; without a flow it only logs.
     */
    public final void notifyStopped(String reason) {
        for (DeviceHandler listener : listeners.values()) {
            if (listener != null) {
                LorvevelDeviceControlImpl control = ((DeviceNotifier) listener).manager;
                LorvevelLogger controlLogger = control.logger;
                String message = LogUtils.concat("onStopped: ", reason);
                String tag = control.logTag;
                controlLogger.d(tag, message);
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                LorvevelLogger flowLogger = control.logger;
                if (flow == null) {
                    flowLogger.d(tag, "state = mRunningFlow is null");
                    continue;
                }
                flowLogger.d(tag, "onStopped: " + LorvevelSdkManager.runningFlow.action);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
                msg.setMsgContent("FAIL: " + reason);
                control.updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
            }
        }
    }
}
