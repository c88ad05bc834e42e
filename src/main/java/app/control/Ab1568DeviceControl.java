/*
 * Turns a client's device-feature requests into queued commands for the earbuds and turns the
 * device's replies back into SDK result messages. Each public get/set method packs its arguments
 * into a FlowRequest under fixed string keys and hands it to LorvevelSdkManager. acceptsMessage
 * reads those same keys back and offers command stages to the Mmi1568Manager or AncManager queue,
 * then starts sending. Replies come back through the MmiListener and AncListener callbacks. These
 * report through updateResult when tied to the running flow, or through updateGlobalResult for
 * unsolicited notifications. ANC settings are converted between device filter codes, UI filter
 * ordinals and a 12-byte record that is written to the device.
 */
package app.control;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEnvironmentDetectionInfo;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.message.LorvevelSidetoneInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import device.DeviceRole;
import app.lorrodor.AncListener;
import app.lorrodor.AncManager;
import app.mmi.command.AncDataStage;
import app.mmi.command.GetStatusStage;
import app.mmi.command.SetAutoPowerOffStage;
import app.mmi.command.SetFlagStage;
import app.mmi.command.SetSidetoneLevelCommand;
import app.mmi.command.SetValueCommand;
import lorvevel.anc.stage.EnvironmentInfoStage;
import model.EnvironmentInfo;
import mmi.Mmi1568Manager;
import mmi.MmiListener;
import mmi.MmiListenerMgr;
import app.gesture.GestureEntry;
import app.keymap.GestureCache;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the AB155x control with the command-queue managers for this chip, and registers itself
 * as the listener that receives their replies.
 */
public class Ab1568DeviceControl extends AB155xDeviceControl implements MmiListener, AncListener {

    public boolean stateFlag = false;
    /**
     * Runs the environment-detection stage queue; built on the same mmiConnection as
     * mmiController.
     */
    public final AncManager environmentController;
    /**
     * Holds the command queue that most get/set actions in acceptsMessage offer stages to before
     * calling sendNext.
     */
    public final Mmi1568Manager mmiController;

    /**
     * The order matters: tag is set before either listener registration, because both
     * registrations key this instance by tag.
     */
    public Ab1568DeviceControl(LorvevelConnector connector) {
        super(connector);
        tag = "AB1568DeviceControl";
        mmiController = new Mmi1568Manager(mmiConnection);
        String listenerTag = tag;
        MmiListenerMgr listenerMgr = mmiController.listenerMgr;
        // The check and the insert run under the listener manager's monitor, so they act as one
        // step with respect to other code that synchronizes on that object.
        synchronized (listenerMgr) {
            // A null tag, or one already present, skips registration, so the manager never holds a
            // second entry for this tag.
            if (listenerTag != null && !listenerMgr.listeners.contains(listenerTag)) {
                listenerMgr.logger.d("LorvevelMmiListenerMgr", "addListener: tag = ".concat(listenerTag));
                listenerMgr.listeners.put(listenerTag, this);
            }
        }
        // Set only after this listener is registered, so the manager is marked initialized once it
        // has somewhere to deliver replies.
        mmiController.initialized = true;
        environmentController = new AncManager(mmiConnection);
        environmentController.addListener(tag, this);
        environmentController.retryStopped = true;
    }

    /**
     * Dispatches a running flow by its action and returns true as soon as the commands are queued;
     * the device's answer arrives later through the listener callbacks. Each GetStatusStage index
     * used here selects one status: 0 advanced passthrough, 1 auto power off, 2 auto play/pause, 3
     * share mode, 4 and 5 sidetone, 6 touch.
     */
    @Override
    public boolean acceptsMessage(FlowRequest request) {
        logger2.d(tag, "function = execFlow");
        switch (request.action) {
            case GET_ADVANCED_PASSTHROUGH_STATUS:
                logger2.d(tag, "function = doGetAdvancedPassthroughStatus-begin");
                // offer only enqueues the stage; sendNext is what asks the manager to send the
                // next queued stage, so each offer here is followed by sendNext.
                mmiController.commandQueue.offer(new GetStatusStage(mmiController, 0));
                mmiController.sendNext();
                logger2.d(tag, "function = doGetAdvancedPassthroughStatus-end");
                return true;
            case SET_ADVANCED_PASSTHROUGH_STATUS: {
                logger2.d(tag, "function = doSetAdvancedPassthroughStatus-begin");
                // The cast unboxes an Integer. A missing key throws NullPointerException, and a
                // value of another boxed type throws ClassCastException.
                int level = (int) request.params.get("ADVANCED_PASSTHROUGH_STATUS");
                // Only 0 and 1 queue a command; any other level queues nothing, yet the method
                // still returns true.
                if (level == 0) {
                    // The third argument 0 selects advanced passthrough; the same stage class uses
                    // 1 for auto play/pause and 2 for touch.
                    mmiController.commandQueue.offer(new SetFlagStage(mmiController, false, 0));
                    mmiController.sendNext();
                } else if (level == 1) {
                    mmiController.commandQueue.offer(new SetFlagStage(mmiController, true, 0));
                    mmiController.sendNext();
                }
                logger2.d(tag, "function = doSetAdvancedPassthroughStatus-end");
                return true;
            }
            case GET_AUTO_PLAY_PAUSE_STATUS:
                doGetAutoPlayPauseStatus();
                return true;
            case SET_AUTO_PLAY_PAUSE_STATUS:
                doSetAutoPlayPauseStatus(request);
                return true;
            case GET_AUTO_POWER_OFF_STATUS:
                logger2.d(tag, "function = doGetAutoPowerOffStatus-begin");
                mmiController.commandQueue.offer(new GetStatusStage(mmiController, 1));
                mmiController.sendNext();
                logger2.d(tag, "function = doGetAutoPowerOffStatus-end");
                return true;
            case SET_AUTO_POWER_OFF_STATUS: {
                logger2.d(tag, "function = doSetAutoPowerOffStatus-begin");
                int timeSec = (int) request.params.get("AUTO_POWER_OFF_INTERVAL") * 60;
                // Zero minutes gives zero seconds and switches auto power off off; 30 minutes
                // gives 1800 seconds and on. The int product wraps above about 35.79 million
                // minutes.
                boolean isOn = timeSec > 0;
                // minute -> second
                mmiController.commandQueue.offer(new SetAutoPowerOffStage(mmiController, isOn, timeSec));
                mmiController.sendNext();
                logger2.d(tag, "function = doSetAutoPowerOffStatus-end");
                return true;
            }
            case GET_TOUCH_STATUS:
                doGetTouchStatus();
                return true;
            case SET_TOUCH_STATUS:
                doSetTouchStatus(request);
                return true;
            case GET_ENVIRONMENT_DETECTION_INFO:
                logger2.d(tag, "function = doGetEnvironmentDetectionInfo-begin");
                // The same enqueueStage call that the status action makes on its own runs first,
                // so the EnvironmentInfoStage is queued behind it; pollStageQueue then starts
                // working through the queue.
                environmentController.enqueueStage();
                environmentController.stageQueue.offer(new EnvironmentInfoStage(environmentController, 1));
                environmentController.pollStageQueue();
                logger2.d(tag, "function = doGetEnvironmentDetectionInfo-end");
                return true;
            case GET_ENVIRONMENT_DETECTION_STATUS:
                logger2.d(tag, "function = doGetEnvironmentDetectionStatus-begin");
                environmentController.enqueueStage();
                logger2.d(tag, "function = doGetEnvironmentDetectionStatus-end");
                return true;
            case SET_ENVIRONMENT_DETECTION_STATUS: {
                logger2.d(tag, "function = doSetEnvironmentDetectionStatus-begin");
                // 0 and 1 map to enqueueStageWithFlag(false) and (true); other values queue
                // nothing.
                int status = (int) request.params.get("KEY_ENVIRONMENT_DETECTION_STATUS");
                if (status == 0) {
                    environmentController.enqueueStageWithFlag(false);
                } else if (status == 1) {
                    environmentController.enqueueStageWithFlag(true);
                }
                logger2.d(tag, "function = doSetEnvironmentDetectionStatus-end");
                return true;
            }
            case GET_SHARE_MODE_STATE:
                logger2.d(tag, "function = doGetShareModeState-begin");
                mmiController.commandQueue.offer(new GetStatusStage(mmiController, 3));
                mmiController.sendNext();
                logger2.d(tag, "function = doGetShareModeState-end");
                return true;
            case SET_SHARE_MODE: {
                logger2.d(tag, "function = doSetShareMode-begin");
                // setShareMode stores a byte, which autoboxes to Byte, so this cast succeeds; an
                // Integer stored under this key would throw ClassCastException.
                byte mode = (byte) request.params.get("SHARE_MODE_ONOFF");
                // Overload resolution picks the byte constructor here and the boolean one for
                // sidetone enable.
                mmiController.commandQueue.offer(new SetValueCommand(mmiController, mode));
                mmiController.sendNext();
                logger2.d(tag, "function = doSetShareMode-end");
                return true;
            }
            case SET_GESTURE_STATUS:
                doSetGestureStatus(request);
                return true;
            case GET_SIDETONE_STATUS:
                logger2.d(tag, "function = doGetSidetoneStatus-begin");
                // Two separate status requests are queued, 5 before 4, and each is answered on its
                // own.
                mmiController.commandQueue.offer(new GetStatusStage(mmiController, 5));
                mmiController.sendNext();
                mmiController.commandQueue.offer(new GetStatusStage(mmiController, 4));
                mmiController.sendNext();
                logger2.d(tag, "function = doGetSidetoneStatus-end");
                return true;
            case SET_SIDETONE_STATUS: {
                logger2.d(tag, "function = doSetSidetoneStatus-begin");
                // The info must not be null; its enable command is queued before its level
                // command, so the device receives them in that order.
                LorvevelSidetoneInfo info = (LorvevelSidetoneInfo) request.params.get("KEY_SIDETONE_INFO");
                boolean enableOrNot = info.isOn();
                mmiController.commandQueue.offer(new SetValueCommand(mmiController, enableOrNot));
                mmiController.sendNext();
                short level = info.getLevel();
                mmiController.commandQueue.offer(new SetSidetoneLevelCommand(mmiController, level));
                mmiController.sendNext();
                logger2.d(tag, "function = doSetSidetoneStatus-end");
                return true;
            }
            default:
                // Any action not listed here is handled by AB155xDeviceControl, and its return
                // value is passed through.
                return super.acceptsMessage(request);
        }
    }

    /**
     * Converts the device filter code in ancSettings to a UI_ANC_FILTER ordinal, the inverse of
     * updateAncFilter. For example, code 10 returns PassThrough2's ordinal. Codes 5 to 8 and 12
     * and above return a raw 0.
     */
    @Override
    public final int getAncFilterOrdinal() {
        int filter = ancSettings.getAncPassthruFilter();
        switch (filter) {
            case 0:
                return LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
            case 1:
                return LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
            case 2:
                return LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
            case 3:
                return LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
            case 4:
                return LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
            case 9:
                return LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
            case 10:
                return LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
            case 11:
                return LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
            default:
                return 0;
        }
    }

    /**
     * The filter argument is a UI_ANC_FILTER ordinal; an index outside values() throws
     * ArrayIndexOutOfBoundsException. ANC filters replace only the ANC gain, and passthrough
     * filters replace only the passthrough gain. Any constant not listed, such as OFF, keeps both
     * gains and stores code 0. Example: PassThrough2 with gain 0.5 sets the passthrough gain to
     * 0.5, stores code 10 and returns 10.
     */
    @Override
    public final int updateAncFilter(double gain, int filter) {
        LorvevelAncSettings data = ancSettings;
        double newAncGain = data.getAncGain();
        double newPtGain = data.getPassthruGain();
        int uiFilter = 0;

        switch (LorvevelAncSettings.UI_ANC_FILTER.values()[filter]) {
            case ANC1:
                uiFilter = 1;
                newAncGain = gain;
                break;
            case ANC2:
                uiFilter = 2;
                newAncGain = gain;
                break;
            case ANC3:
                uiFilter = 3;
                newAncGain = gain;
                break;
            case ANC4:
                uiFilter = 4;
                newAncGain = gain;
                break;
            case PassThrough1:
                uiFilter = 9;
                newPtGain = gain;
                break;
            case PassThrough2:
                uiFilter = 10;
                newPtGain = gain;
                break;
            case PassThrough3:
                uiFilter = 11;
                newPtGain = gain;
                break;
        }

        // All five fields are written even when only one gain changed, so ancSettings always holds
        // the latest requested gain and ordinal alongside the device code.
        data.setAncGain(newAncGain);
        data.setPassthruGain(newPtGain);
        data.setAncPassthruFilter(uiFilter);
        data.setGain(gain);
        data.setFilter(filter);

        return uiFilter;
    }

    @Override
    public final byte[] buildAncData() {
        byte data[] = new byte[12];
        LorvevelAncSettings ancSetting = ancSettings;
        int anc_filter = ancSetting.getAncPassthruFilter();
        double anc_gain = ancSetting.getAncGain();
        double passthrough_gain = ancSetting.getPassthruGain();
        int anc_mode = ancSetting.getAncMode();
        // Any non-zero filter code, ANC or passthrough, counts as on; only code 0 writes 0.
        if (anc_filter != 0)
            data[0] = (byte) 1;
        else
            data[0] = (byte) 0;

        // The narrowing cast keeps the low 8 bits, which is enough for the codes 0 to 11 used in
        // this class.
        data[1] = (byte) anc_filter;

        // The double is truncated toward zero and then narrowed to 16 bits: a gain of -1.5 becomes
        // -150. A gain of 400 becomes 40000, which wraps to -25536.
        byte anc_gain_byte[] = ByteUtils.shortToBytes((short) (anc_gain * 100));
        data[4] = anc_gain_byte[0];
        data[5] = anc_gain_byte[1];

        byte passthrough_gain_byte[] = ByteUtils.shortToBytes((short) (passthrough_gain * 100));
        data[6] = passthrough_gain_byte[0];
        data[7] = passthrough_gain_byte[1];

        byte anc_mode_byte[] = ByteUtils.intToBytes(anc_mode);
        data[8] = anc_mode_byte[0];
        data[9] = anc_mode_byte[1];
        data[10] = anc_mode_byte[2];
        data[11] = anc_mode_byte[3];
        return data;
    }

    @Override
    public final void readAncNv() {
        logger2.d(tag, "function = readAncNV");
        mmiController.commandQueue.offer(new AncDataStage(mmiController));
        mmiController.sendNext();
    }

    @Override
    public final void saveAncSettingToNv() {
        logger2.d(tag, "function = saveAncSettingToNv");
        byte[] user_data = buildAncData();
        mmiMgr.sendCommand(57824, partnerExisting, user_data);
    }

    /**
     * Wraps the raw share-mode byte in a message. It answers the running flow whatever that flow's
     * action is; when no flow is running, it is broadcast as a global result instead.
     */
    public final void notifyShareModeState(byte param) {
        logger2.d(tag, "function = notifyShareModeState: " + ByteUtils.toHexString(param));
        LorvevelShareModeInfo info = new LorvevelShareModeInfo(param);
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
        msg.setMsgContent(info);

        if (LorvevelSdkManager.runningFlow != null) {
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        } else {
            logger2.d(tag, "error = mRunningFlow is null");
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    @Override
    public final void doSetAutoPlayPauseStatus(FlowRequest request) {
        logger2.d(tag, "function = doSetAutoPlayPauseStatus-begin");
        // The cast unboxes the Boolean stored by setAutoPlayPauseStatus; index 1 selects auto
        // play/pause.
        boolean enable = (boolean) request.params.get("AUTO_PAUSE_ONOFF");
        mmiController.commandQueue.offer(new SetFlagStage(mmiController, enable, 1));
        mmiController.sendNext();
        logger2.d(tag, "function = doSetAutoPlayPauseStatus-end");
    }

    @Override
    public void doSetGestureStatus(FlowRequest request) {
        logger2.d(tag, "function = doSetGestureStatus-begin");
        // Raw List: each element is cast to LorvevelGestureSettings in the merge loop, so an
        // element of another type throws ClassCastException there.
        List gestureList = (List) request.params.get("GESTURELIST");
        logger2.d(tag, "state = From API: gesture info: " + gestureListToString(toGestureInfoList(gestureList)));
        logger2.d(tag, "state = Got Before: gesture info: " + gestureListToString(GestureCache.gestureInfoList));
        GestureCache.gestureInfoCombinedList = toGestureInfoList(gestureList);
        // The request is cancelled only when the partner is absent and isGestureListValid rejects
        // the combined list; nothing is merged or sent in that case.
        if (!partnerExisting && !isGestureListValid(GestureCache.gestureInfoCombinedList)) {
            logger2.d(tag, "error = SetGestureStatus: SetGestureInfo to partner; but partner does not exist.");
            sendCancel(request, "SetGestureInfo to partner; but partner does not exist.");
            return;
        }

        //Merge pending with all
        for (int i = 0; i < GestureCache.gestureInfoList.size(); i++) {
            Boolean flag = true;
            for (int j = 0; j < gestureList.size(); j++) {
                if (((LorvevelGestureSettings) gestureList.get(j)).getGestureId() == GestureCache.gestureInfoList.get(i).gestureId) {
                    flag = false;
                    break;
                }
            }
            // Cached entries go into the combined list only when the request has no entry with the
            // same id, so requested actions override the cached ones.
            if (flag) GestureCache.gestureInfoCombinedList.add(GestureCache.gestureInfoList.get(i));
        }

        logger2.d(tag, "state = To set after Combined: gesture info: " + gestureListToString(GestureCache.gestureInfoCombinedList));
        logger2.d(tag, "state = mIsPartnerExisting: " + partnerExisting);
        // Called last, so startRho sees the fully merged GestureCache.gestureInfoCombinedList.
        mmiMgr.startRho(partnerExisting);
        logger2.d(tag, "function = doSetGestureStatus-end");
    }

    @Override
    public final void doGetAutoPlayPauseStatus() {
        logger2.d(tag, "function = doGetAutoPlayPauseStatus-begin");
        // Index 2 of GetStatusStage selects auto play/pause.
        mmiController.commandQueue.offer(new GetStatusStage(mmiController, 2));
        mmiController.sendNext();
        logger2.d(tag, "function = doGetAutoPlayPauseStatus-end");
    }

    @Override
    public final void onEnvironmentInfo(EnvironmentInfo info) {
        logger2.d(tag, "function = notifyEnvironmentDetectionInfo");
        FlowRequest flowRequest = LorvevelSdkManager.runningFlow;
        if (flowRequest != null && flowRequest.action == CommandType.GET_ENVIRONMENT_DETECTION_INFO) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            msg.setMsgContent(agentIsRight
                            ? new LorvevelEnvironmentDetectionInfo(info.status, info.type, info.mode, info.passthruLevel, info.noiseLevel)
                            : new LorvevelEnvironmentDetectionInfo(info.status, info.type, info.mode, info.noiseLevel, info.passthruLevel));
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    @Override
    public final void onEnvironmentInfoUpdated(EnvironmentInfo info) {
        // 300: module id of the environment detection info notification
        if (300 == LorvevelNotifyModuleId.NOTIFY_ENVIRONMENT_DETECTION_INFO.getValue()) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            msg.setMsgContent(agentIsRight
                            ? new LorvevelEnvironmentDetectionInfo(info.status, info.type, info.mode, info.passthruLevel, info.noiseLevel)
                            : new LorvevelEnvironmentDetectionInfo(info.status, info.type, info.mode, info.noiseLevel, info.passthruLevel));
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    @Override
    public final void doGetTouchStatus() {
        logger2.d(tag, "function = doGetTouchStatus-begin");
        // Index 6 of GetStatusStage selects touch status.
        mmiController.commandQueue.offer(new GetStatusStage(mmiController, 6));
        mmiController.sendNext();
        logger2.d(tag, "function = doGetTouchStatus-end");
    }

    @Override
    public final void doSetTouchStatus(FlowRequest request) {
        logger2.d(tag, "function = doSetTouchStatus-begin");
        // Same 0/1 rule as advanced passthrough: other values queue nothing; index 2 selects
        // touch.
        int level = (int) request.params.get("TOUCH_STATUS");
        if (level == 0) {
            mmiController.commandQueue.offer(new SetFlagStage(mmiController, false, 2));
            mmiController.sendNext();
        } else if (level == 1) {
            mmiController.commandQueue.offer(new SetFlagStage(mmiController, true, 2));
            mmiController.sendNext();
        }
        logger2.d(tag, "function = doSetTouchStatus-end");
    }

    @Override
    public final void onDeviceStatusUpdate(int module, int status) {
        logger2.d(tag, "function = notifyUpdateDeviceStatus");
        if (module == LorvevelNotifyModuleId.NOTIFY_ADVANCED_PASSTHROUGH.getValue()) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ADVANCED_PASSTHROUGH_STATUS);
            msg.setMsgContent(status);
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        } else {
            super.onDeviceStatusUpdate(module, status);
        }
    }

    @Override
    public void onRoleChanged(byte role) {
        logger2.d(tag, "function = notifyGetKeyMap");
        if (LorvevelSdkManager.runningFlow == null) {
            logger2.d(tag, "error = mRunningFlow is null");
            return;
        }
        if (LorvevelSdkManager.runningFlow.action == CommandType.GET_GESTURE_STATUS) {
            boolean flag = role == DeviceRole.AGENT.getId() ? !partnerExisting : role == DeviceRole.PARTNER.getId();
            // The GESTURE parameter must be a boxed Integer. 255 requests every cached gesture,
            // 254 the even ids, 253 the odd ids, and any other value one exact id.
            int gesture = (int) LorvevelSdkManager.runningFlow.params.get("GESTURE");
            List<GestureEntry> gestures = new ArrayList<>();
            if (gesture == 255) {
                if (flag) {
                    logger2.d(tag, "state = GetGestureInfo: return all gesture info: " + gestureListToString(GestureCache.gestureInfoList));
                    LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(GestureCache.gestureInfoList));
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            } else if (gesture == 254 || gesture == 253) {
                if (flag) {
                    // 254 selects even gesture ids, 253 odd ones
                    int suitableGestureId = (gesture == 254) ? 0 : 1;
                    for (GestureEntry data : (List<GestureEntry>) GestureCache.gestureInfoList) {
                        int gestureId = data.gestureId;
                        if (gestureId % 2 == suitableGestureId) {
                            GestureEntry pair = new GestureEntry();
                            pair.gestureId = gestureId;
                            pair.actionId = data.actionId;
                            gestures.add(pair);
                        }
                    }
                    // An empty selection fails the flow instead of returning an empty list.
                    if (gestures.size() > 0) {
                        logger2.d(tag, "state = GetGestureInfo: total gesture info: " + gestureListToString(GestureCache.gestureInfoList));
                        logger2.d(tag, "state = GetGestureInfo: returned gesture info: " + gestureListToString(gestures));
                        LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(gestures));
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    } else {
                        logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
                        sendFail(LorvevelSdkManager.runningFlow, "It can't get corresponding gesture action id.");
                    }
                }
            } else if (flag) {
                // Copies only the first cached entry with the matching id and returns at once, so
                // a later duplicate id is never reported.
                for (GestureEntry data : (List<GestureEntry>) GestureCache.gestureInfoList) {
                    if (data.gestureId == gesture) {
                        GestureEntry pair = new GestureEntry();
                        pair.gestureId = data.gestureId;
                        pair.actionId = data.actionId;
                        gestures.add(pair);
                        logger2.d(tag, "state = GetGestureInfo: total gesture info: " + gestureListToString(GestureCache.gestureInfoList));
                        logger2.d(tag, "state = GetGestureInfo: returned gesture info: " + gestureListToString(gestures));
                        LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(gestures));
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                        return;
                    }
                }
                // Reached only when the loop found no matching id.
                logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
                sendFail(LorvevelSdkManager.runningFlow, "It can't get corresponding gesture action id.");
            }
        }
    }

    @Override
    public final void onEnvironmentDetectionStatus(byte eventType, byte reason) {
        if (LorvevelSdkManager.runningFlow != null && (LorvevelSdkManager.runningFlow.action == CommandType.GET_ENVIRONMENT_DETECTION_STATUS || LorvevelSdkManager.runningFlow.action == CommandType.SET_ENVIRONMENT_DETECTION_STATUS)) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS);
            if (eventType == 0) {
                msg.setMsgContent((int) reason);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            } else {
                String s = "unknown error";
                switch (eventType) {
                    case 1:
                        s = "Please turn on ANC.";
                        break;
                    case 2:
                        s = "Please check partner status.";
                        break;
                    case 3:
                        s = "Please check feature enable status.";
                        break;
                    case 4:
                        s = "Please turn off PassThrough.";
                        break;
                }
                msg.setMsgContent(s);
                updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
            }
        } else if (LorvevelSdkManager.runningFlow != null && LorvevelSdkManager.runningFlow.action == CommandType.GET_ENVIRONMENT_DETECTION_INFO) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            if (eventType != 0) {
                String s = "unknown error";
                switch (eventType) {
                    case 1:
                        s = "Please turn on ANC.";
                        break;
                    case 2:
                        s = "Please check partner status.";
                        break;
                    case 3:
                        s = "Please check feature enable status.";
                        break;
                    case 4:
                        s = "Please turn off PassThrough.";
                        break;
                }
                msg.setMsgContent(s);
                updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
            }
        }
    }

    @Override
    public final void getTouchStatus(LorvevelDeviceListener CallBack) {
        FlowRequest flow = new FlowRequest(CommandType.GET_TOUCH_STATUS, LorvevelMessageID.TOUCH_STATUS, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setTouchStatus(int status, LorvevelDeviceListener CallBack) {
        HashMap<String, Object> flowParams = new HashMap<>();
        // Stored as a boxed Integer, which matches the int cast on the TOUCH_STATUS read in
        // doSetTouchStatus.
        flowParams.put("TOUCH_STATUS", status);
        FlowRequest flow = new FlowRequest(CommandType.SET_TOUCH_STATUS, LorvevelMessageID.TOUCH_STATUS, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getAutoPlayPauseStatus(LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = getAutoPlayPauseStatus");
        FlowRequest flow = new FlowRequest(CommandType.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = setAutoPlayPauseStatus: enableOrNot: " + enableOrNot);
        HashMap<String, Object> flowParams = new HashMap<>();
        flowParams.put("AUTO_PAUSE_ONOFF", enableOrNot);
        FlowRequest flow = new FlowRequest(CommandType.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getAutoPowerOffStatus(LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = getAutoPowerOffStatus");
        FlowRequest flow = new FlowRequest(CommandType.GET_AUTO_POWER_OFF_STATUS, LorvevelMessageID.AUTO_POWER_OFF, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setAutoPowerOffStatus(int interval, LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = setAutoPowerOffStatus: autoPowerOff: " + interval);
        HashMap<String, Object> flowParams = new HashMap<>();
        // The interval is in minutes; acceptsMessage converts it to seconds.
        flowParams.put("AUTO_POWER_OFF_INTERVAL", interval);
        FlowRequest flow = new FlowRequest(CommandType.SET_AUTO_POWER_OFF_STATUS, LorvevelMessageID.AUTO_POWER_OFF, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public void getSealingStatusWithMusic(String param, LorvevelDeviceListener CallBack) {
        logger2.e(tag, "error = Not support");
    }

    @Override
    public final void getAdvancedPassthroughStatus(LorvevelDeviceListener CallBack) {
        FlowRequest flow = new FlowRequest(CommandType.GET_ADVANCED_PASSTHROUGH_STATUS, LorvevelMessageID.ADVANCED_PASSTHROUGH_STATUS, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setAdvancedPassthroughStatus(int status, LorvevelDeviceListener CallBack) {
        HashMap<String, Object> flowParams = new HashMap<>();
        flowParams.put("ADVANCED_PASSTHROUGH_STATUS", status);
        FlowRequest flow = new FlowRequest(CommandType.SET_ADVANCED_PASSTHROUGH_STATUS, LorvevelMessageID.ADVANCED_PASSTHROUGH_STATUS, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getEnvironmentDetectionInfo(LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = getEnvironmentDetectionInfo");
        FlowRequest flow = new FlowRequest(CommandType.GET_ENVIRONMENT_DETECTION_INFO, LorvevelMessageID.ENVIRONMENT_DETECTION_INFO, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getEnvironmentDetectionStatus(LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = getEnvironmentDetectionStatus");
        FlowRequest flow = new FlowRequest(CommandType.GET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setEnvironmentDetectionStatus(int status, LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = setEnvironmentDetectionStatus");
        HashMap<String, Object> flowParams = new HashMap<>();
        flowParams.put("KEY_ENVIRONMENT_DETECTION_STATUS", status);
        FlowRequest flow = new FlowRequest(CommandType.SET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getShareModeState(LorvevelDeviceListener CallBack) {
        FlowRequest flow = new FlowRequest(CommandType.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setShareMode(byte mode, LorvevelDeviceListener CallBack) {
        HashMap<String, Object> flowParams = new HashMap<>();
        // The byte autoboxes to Byte, which the byte cast in the SET_SHARE_MODE case requires.
        flowParams.put("SHARE_MODE_ONOFF", mode);
        FlowRequest flow = new FlowRequest(CommandType.SET_SHARE_MODE, LorvevelMessageID.SHARE_MODE_STATE, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getSidetoneState(LorvevelDeviceListener CallBack) {
        logger2.d(tag, "function = getSidetoneStatus");
        FlowRequest flow = new FlowRequest(CommandType.GET_SIDETONE_STATUS, LorvevelMessageID.SIDETONE_STATUS, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setSidetoneState(LorvevelSidetoneInfo info, LorvevelDeviceListener CallBack) {
        // info is read in the log line, so a null info throws NullPointerException before any flow
        // is queued.
        logger2.d(tag, "function = setSidetoneStatus: isOn: " + info.isOn() + "; level: " + info.getLevel());
        HashMap<String, Object> flowParams = new HashMap<>();
        flowParams.put("KEY_SIDETONE_INFO", info);
        FlowRequest flow = new FlowRequest(CommandType.SET_SIDETONE_STATUS, LorvevelMessageID.SIDETONE_STATUS, flowParams, CallBack);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }
}
