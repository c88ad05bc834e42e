/*
 * Drives a headset pair (an agent plus an optional partner) through an SDK-style control interface
 * by turning each call into a queued request and then into device stages. Every public getter or
 * setter builds a FlowRequest, with a command type, a message ID and a map of named parameters,
 * and hands it to the LorvevelSdkManager singleton instead of talking to the device directly. When
 * that flow runs, acceptsMessage switches on its action and offers matching stages to the MMI
 * manager or the ANC/environment manager, then polls them. Results come back through updateResult,
 * cancelFlow or failFlow, which dispatch to the running flow under the manager's lock and start
 * the next flow. The isPartnerExisting flag is set from TWS status pushes and gates many branches,
 * while the static GestureCache lists carry gesture data between the gesture stages and the merge
 * logic here.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelLinkDeviceStatus;
import com.lorvevel.sdk.api.message.LorvevelMyBudsInfo;
import com.lorvevel.sdk.api.message.LorvevelMyBudsMsg;
import com.lorvevel.sdk.api.message.LorvevelOTAInfo;
import com.lorvevel.sdk.api.message.LorvevelOTAInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.message.LorvevelSidetoneInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;

import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;
import lorvevel.anc.stage.EnvironmentInfoStage;
import app.command.AiSyncCommand;
import app.command.AncOnCommand;
import app.command.AvaDstCommand;
import app.command.CommonStageCommand;
import app.command.DeviceLinkCommand;
import app.command.FindMeCommand;
import app.command.FirmwareInfoRequest;
import app.command.KeyActionQueryStage;
import app.command.KeyActionStage;
import app.command.LeakageDetectionStage;
import app.command.LinkStateStage;
import app.command.MmiStageAudioCommand;
import app.command.MmiStageCommand;
import app.command.MmiStageRequest;
import app.command.NvKeyWriteStage;
import app.command.PairingModeCommand;
import app.command.PartnerNameCommand;
import app.command.ParamCommand;
import app.command.RoleCommand;
import app.command.ShareModeCommand;
import app.command.VersionQueryStage;
import host.DeviceConnection;
import controller.MmiController;
import app.device.DeviceRole2;
import app.dispatch.ResultDispatcher;
import app.lorrodor.AncManager;
import app.keymap.GestureCache;
import app.gesture.GestureState;
import app.gesture.GestureEntry;
import app.bluetooth.ServiceUuids;
import link.TransportType;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance owns a single connection's MMI and ANC managers, the agent device taken from the
 * connector and a locally built partner device. The volatile fields are plain caches that
 * acceptsMessage reads when it builds stages or answers requests immediately.
 */
public final class LorvevelDeviceControlImpl extends SdkBaseControl implements LorvevelDeviceControl {
    public final String logTag = "AB1562DeviceControl";
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final AncManager environmentDetector;
    public final MmiManager deviceFlow;
    /**
     * Reported as-is by the GET_FIND_MY_BUDS branch, which answers from this field and
     * findMyBudsBehavior without sending anything to the device.
     */
    public volatile int findMyBudsChannel = 0;
    public volatile int findMyBudsBehavior = 0;
    /**
     * Decides which gesture ID parity belongs to the partner when no partner is connected. When
     * true, odd IDs are refused by SET_GESTURE_STATUS and reset ID 253 is refused by
     * RESET_GESTURE_STATUS; when false, even IDs and reset ID 254 are refused.
     */
    public volatile boolean isAgentRight = false;
    public final LorvevelDevice agentDevice;
    /**
     * Not supplied by the connector: it starts empty with the agent's preferred protocol, and
     * GET_DEVICE_INFO fills in its MAC and role only when a partner exists.
     */
    public final LorvevelDevice partnerDevice;
    /**
     * Written only by updateGlobalResult from a TWS_STATUS message. Until such a message arrives,
     * every partner-dependent branch behaves as if there is no partner, so some of them cancel
     * with "Partner is not found.".
     */
    public volatile boolean isPartnerExisting = false;
    public volatile int multiAiIndex = 0;
    public volatile int fotaStatus = 0;
    /**
     * Compared as a byte with the requested value in SET_SHARE_MODE, and an equal value ends the
     * flow with STATUS_CANCEL. The current value also picks the on/off direction when the request
     * is 0.
     */
    public volatile byte shareModeState;
    /**
     * Compared with the int request in SET_PAIRING_MODE_STATE after sign-extending widening, so a
     * stored byte of -1 matches a request of -1 but not 255.
     */
    public volatile byte pairingModeState;
    /**
     * Mutated in place by SET_ANC_SETTINGS, which keeps the last ANC and passthrough gains
     * separately. getAncFilterOrdinal reads the raw filter code back from it.
     */
    public final LorvevelAncSettings ancSettings;
    public ArrayList<LorvevelLinkDeviceStatus> gestureSettings = null;

    /**
     * Both notifier objects are created before any manager exists, so each is ready to register as
     * soon as its manager is built.
     */
    public LorvevelDeviceControlImpl(LorvevelConnector lorvevelConnector) {
        final DeviceNotifier mmiNotifier = new DeviceNotifier(this);
        final EnvironmentDetectionListener envNotifier = new EnvironmentDetectionListener(this);
        this.agentDevice = lorvevelConnector.device;
        String targetAddr = agentDevice.getTargetAddr();
        // This single connection, looked up by the agent's target address, is shared by the MMI
        // manager and the ANC manager built below, so both send over the same link.
        DeviceConnection connection = lorvevelConnector.connectionManager.getConnection(targetAddr);
        this.partnerDevice = new LorvevelDevice();
        // The partner inherits the agent's protocol because it is reached through the agent's link
        // rather than through its own connection.
        this.partnerDevice.setPreferredProtocol(this.agentDevice.getPreferredProtocol());
        this.ancSettings = new LorvevelAncSettings();
        if (this.agentDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            agentDevice.getTargetAddr();
            TransportType transportType = TransportType.SPP;
            UUID firstUuid = ServiceUuids.SPP_UUID;
            UUID secondUuid = ServiceUuids.SPP_UUID;
            UUID thirdUuid = ServiceUuids.SPP_UUID;
        } else {
            agentDevice.getTargetAddr();
            TransportType transportType = TransportType.SPP;
            UUID firstUuid = ServiceUuids.SPP_UUID;
        }
        this.deviceFlow = new MmiManager(connection);
        final MmiListenerManager hub = deviceFlow.hub;
        // Registration happens while holding the hub's monitor, and the contains check on the tag
        // "AB1562DeviceControl" means a hub that already has the tag keeps its existing notifier
        // instead of getting a second one.
        synchronized (hub) {
            if (!hub.listeners.contains("AB1562DeviceControl")) {
                hub.listeners.put("AB1562DeviceControl", mmiNotifier);
            }
        }
        this.deviceFlow.busy = true;
        (this.environmentDetector = new AncManager(connection)).addListener("AB1562DeviceControl", envNotifier);
        this.environmentDetector.retryStopped = true;
    }

    /**
     * Turns the raw filter code stored in ancSettings back into a UI_ANC_FILTER ordinal. Codes 0
     * to 4 map to OFF and ANC1 to ANC4, and codes 9, 10 and 11 map to PassThrough1 to
     * PassThrough3. For example, a stored code of 10 returns PassThrough2.ordinal(). Any other
     * code, such as 5 or 12, returns the literal 0. This is the inverse of the mapping that
     * SET_ANC_SETTINGS applies.
     */
    public static int getAncFilterOrdinal(final LorvevelDeviceControlImpl lorvevelDeviceControlImpl) {
        int result;
        final int ancPassthruFilter = lorvevelDeviceControlImpl.ancSettings.getAncPassthruFilter();
        switch (ancPassthruFilter) {
            case 0:
                result = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
                break;
            case 1:
                result = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
                break;
            case 2:
                result = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
                break;
            case 3:
                result = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
                break;
            case 4:
                result = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
                break;
            case 9:
                result = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
                break;
            case 10:
                result = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
                break;
            case 11:
                result = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Copies GestureEntry ID and action pairs into LorvevelGestureSettings objects in the same
     * order. Every element of the list must be a GestureEntry, otherwise the cast throws
     * ClassCastException; an empty list gives an empty result.
     */
    public static ArrayList toLorvevelGestureSettings(final LorvevelDeviceControlImpl lorvevelDeviceControlImpl, final List list) {
        final ArrayList list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            list2.add(new LorvevelGestureSettings(((GestureEntry) list.get(i)).gestureId, ((GestureEntry) list.get(i)).actionId));
        }
        return list2;
    }

    /**
     * Handles unsolicited device messages and chooses by message ID whether to forward them. Only
     * the seven IDs listed are marked as push and sent to notifyGlobalChanged; any other ID is
     * dropped without notification.
     */
    public static void updateGlobalResult(final LorvevelDeviceControlImpl lorvevelDeviceControlImpl, final LorvevelStatusCode stausCode, final LorvevelBaseMsg lorvevelBaseMsg) {
        lorvevelDeviceControlImpl.logger.d(lorvevelDeviceControlImpl.logTag, "function = updateGlobalResult");
        switch (lorvevelBaseMsg.getMsgID()) {
            case TWS_STATUS: {
                // The content must be a Boolean, because the cast unboxes it and would throw for
                // any other type. The same value is also copied to the manager's flowCancelled
                // flag.
                lorvevelDeviceControlImpl.isPartnerExisting = (boolean) lorvevelBaseMsg.getMsgContent();
                LorvevelSdkManager.INSTANCE.flowCancelled = lorvevelDeviceControlImpl.isPartnerExisting;
                final LorvevelLogger logger = lorvevelDeviceControlImpl.logger;
                final String logTag = lorvevelDeviceControlImpl.logTag;
                final StringBuilder sb = new StringBuilder("variable = mIsPartnerExisting: ");
                android.support.v4.media.c_2.B(sb, lorvevelDeviceControlImpl.isPartnerExisting, logger, logTag);
            }
            case ANC_STATUS:
            case BATTERY_STATUS:
            case SHARE_MODE_STATE:
            case LINK_DEVICE_STATUS:
            case PAIRING_MODE_STATE:
            case ENVIRONMENT_DETECTION_INFO: {
                lorvevelBaseMsg.setPush(true);
                lorvevelDeviceControlImpl.notifyGlobalChanged(stausCode, lorvevelBaseMsg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a passthrough error byte to a user-facing hint: 1 asks for ANC on, 2 for a partner
     * check, 3 for a feature-enable check and 4 for passthrough off. Every other value, including
     * 0 and negatives, gives "unknown error".
     */
    public static String getPassthroughErrorMessage(final LorvevelDeviceControlImpl lorvevelDeviceControlImpl, final byte b) {
        if (b == 1) {
            return "Please turn on ANC.";
        }
        if (b == 2) {
            return "Please check partner status.";
        }
        if (b == 3) {
            return "Please check feature enable status.";
        }
        if (b != 4) {
            return "unknown error";
        }
        return "Please turn off PassThrough.";
    }

    @Override
    public final void getAdvancedPassthroughStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final MmiController getLorvevelMmiMgr() {
        return this.deviceFlow;
    }

    @Override
    public final void getAncSetting(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = getAncSetting-begin");
        // Only queues the request. The device stages are built later in the GET_ANC_SETTINGS
        // branch of acceptsMessage, when the manager runs this flow.
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, lorvevelDeviceListener));
        this.logger.d(this.logTag, "function = getAncSetting-end");
    }

    @Override
    public final void getAutoPlayPauseStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = getAutoPlayPauseStatus");
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, lorvevelDeviceListener));
    }

    @Override
    public final void getAutoPowerOffStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void getBatteryInfo(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_BATTERY_INFO, LorvevelMessageID.BATTERY_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final void getDeviceInfo(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_DEVICE_INFO, LorvevelMessageID.DEVICE_INFO, lorvevelDeviceListener));
    }

    @Override
    public final void getEnvironmentDetectionInfo(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = getEnvironmentDetectionInfo");
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_ENVIRONMENT_DETECTION_INFO, LorvevelMessageID.ENVIRONMENT_DETECTION_INFO, lorvevelDeviceListener));
    }

    @Override
    public final void getEnvironmentDetectionStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = getEnvironmentDetectionStatus");
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final void getFindMyBuds(final LorvevelDeviceListener lorvevelDeviceListener) {
    }

    @Override
    public final void getGestureStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        // The key "GESTURE" is put into the map but is not read by the GET_GESTURE_STATUS branch,
        // which always queries the agent and, when present, the partner.
        final HashMap hashMap = new HashMap();
        hashMap.put("GESTURE", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void getLinkHistory(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_LINK_HISTORY, LorvevelMessageID.LINK_HISTORY, lorvevelDeviceListener));
    }

    @Override
    public final void getMultiAIStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
    }

    @Override
    public final void getPairingModeState(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_PAIRING_MODE_STATE, LorvevelMessageID.PAIRING_MODE_STATE, lorvevelDeviceListener));
    }

    @Override
    public final void getRunningOTAInfo(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_RUNNING_OTA_INFO, LorvevelMessageID.FOTA_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final void getSealingStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_SEALING_STATUS, LorvevelMessageID.SEALING_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final void getSealingStatusWithMusic(final String s, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void getShareModeState(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, lorvevelDeviceListener));
    }

    @Override
    public final void getSidetoneState(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void getSmartSwitchStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final void getTouchStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void getTwsConnectStatus(final LorvevelDeviceListener lorvevelDeviceListener) {
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.GET_TWS_CONNECT_STATUS, LorvevelMessageID.TWS_STATUS, lorvevelDeviceListener));
    }

    @Override
    public final boolean acceptsMessage(FlowRequest flowObj) {
        boolean execFlow = true;
        logger.d(logTag, "function = execFlow");
        switch (flowObj.action) {
            case GET_DEVICE_INFO:
                logger.d(logTag, "function = doGetDeviceInfo-begin");
                // The stage order is fixed: an audio stage first, then the agent's role stages,
                // its firmware info request and its sync stages, then the same three groups for
                // the partner when one exists.
                deviceFlow.stageQueue.offer(new MmiStageAudioCommand( deviceFlow));
                deviceFlow.pollNextStage();
                DeviceRole2 agentRole = DeviceRole2.AGENT;
                deviceFlow.queueRoleStages(agentRole);
                MmiManager agentFlow = deviceFlow;
                agentFlow.stageQueue.offer(new FirmwareInfoRequest(agentFlow, agentRole, 1));
                agentFlow.pollNextStage();
                deviceFlow.queueSyncStages(agentRole);
                if (this.isPartnerExisting) {
                    DeviceRole2 partnerRole = DeviceRole2.PARTNER;
                    deviceFlow.queueRoleStages(partnerRole);
                    // When a partner exists, both device objects receive the agent's target
                    // address as their MAC. The agent is marked TWS master and connectable, and
                    // the partner TWS slave and not connectable. Without a partner, the agent
                    // becomes a plain connectable MASTER.
                    agentDevice.setDeviceMAC(agentDevice.getTargetAddr());
                    MmiManager partnerFlow = deviceFlow;
                    partnerFlow.stageQueue.offer(new FirmwareInfoRequest( partnerFlow, partnerRole, 1));
                    partnerFlow.pollNextStage();
                    deviceFlow.queueSyncStages(partnerRole);
                    this.agentDevice.setRole( DeviceRole.TWS_MASTER);
                    this.agentDevice.setConnectable(true);
                    this.partnerDevice.setDeviceMAC(this.agentDevice.getTargetAddr());
                    this.partnerDevice.setRole(DeviceRole.TWS_SLAVE);
                    this.partnerDevice.setConnectable(false);
                } else {
                    this.agentDevice.setRole(DeviceRole.MASTER);
                    this.agentDevice.setConnectable(true);
                }
                logger.d(logTag, "function = doGetDeviceInfo-end");
                break;
            case GET_ANC_SETTINGS:
                logger.d(logTag, "function = doGetAncSettings-begin");
                // Two request stages are queued one after the other and each is followed by
                // pollStageIfIdle, so the second one does not start a poll while the first stage
                // is still running.
                deviceFlow.stageQueue.offer(new MmiStageRequest(deviceFlow, 0));
                deviceFlow.pollStageIfIdle();
                MmiManager ancFlow = deviceFlow;
                ancFlow.stageQueue.offer(new MmiStageRequest(ancFlow, 3));
                ancFlow.pollStageIfIdle();
                logger.d(logTag, "function = doGetAncSettings-end");
                break;
            case GET_AUTO_PLAY_PAUSE_STATUS:
                logger.d(logTag, "function = doGetAutoPlayPauseStatus-begin");
                deviceFlow.stageQueue.offer(new MmiStageCommand(deviceFlow , 4));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetAutoPlayPauseStatus-end");
                break;
            case GET_MULTI_AI_STATUS:
                logger.d(logTag, "function = doGetMultiAiStatus-begin");
                // Multi-AI needs a partner: without one, the flow is cancelled immediately with no
                // stage queued. With one, both stages are offered before a single poll.
                if (!this.isPartnerExisting) {
                    cancelFlow(flowObj, "Partner is not found.");
                    logger.d(logTag, "error = doGetMultiAiStatus: Partner is not found.");
                    logger.d(logTag, "function = doGetMultiAiStatus-end");
                } else {
                    deviceFlow.stageQueue.offer(new MmiStageRequest( deviceFlow, 4));
                    deviceFlow.stageQueue.offer(new VersionQueryStage(deviceFlow));
                    deviceFlow.pollNextStage();
                    logger.d(logTag, "function = doGetMultiAiStatus-end");
                }
                break;
            case GET_LINK_HISTORY:
                logger.d(logTag, "function = doGetLinkHistory-begin");
                deviceFlow.stageQueue.offer(new LinkStateStage(deviceFlow , 0));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetLinkHistory-end");
                break;
            case GET_FIND_MY_BUDS:
                logger.d(logTag, "function = doGetFindMyBuds-begin");
                // Answered locally from the cached channel and behavior fields; no stage is queued
                // and the result is reported as STATUS_SUCCESS at once.
                LorvevelMyBudsInfo myBudsInfo = new LorvevelMyBudsInfo();
                myBudsInfo.setTargetDeviceChannel(this.findMyBudsChannel);
                myBudsInfo.setBehavior(this.findMyBudsBehavior);
                LorvevelMyBudsMsg findMyBudsMsg = new LorvevelMyBudsMsg(myBudsInfo);
                findMyBudsMsg.setMsgContent(myBudsInfo);
               updateResult(LorvevelStatusCode.STATUS_SUCCESS , (LorvevelBaseMsg) findMyBudsMsg);
                logger.d(logTag, "function = doGetFindMyBuds-end");
                break;
            case GET_RUNNING_OTA_INFO:
                logger.d(logTag, "function = doGetRunningOTAInfo-begin");
                LorvevelSdkManager model = LorvevelSdkManager.INSTANCE;
                // The partner check applies only when the manager's device type is EARBUDS. Other
                // device types always get an immediate success built from the manager's
                // fotaStatus, not from this class's own fotaStatus field.
                if (model.deviceType == DeviceType.EARBUDS && !isPartnerExisting) {
                    cancelFlow(flowObj, "Partner is not found.");
                    logger.d(logTag, "error = doGetRunningOTAInfo: Partner is not found.");
                    logger.d(logTag, "function = doGetRunningOTAInfo-end");
                } else {
                    LorvevelOTAInfo lorvevelOTAInfo = new LorvevelOTAInfo();
                    lorvevelOTAInfo.setFotaStatus(model.fotaStatus);
                    LorvevelOTAInfoMsg otaInfoMsg = new LorvevelOTAInfoMsg(lorvevelOTAInfo);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS,otaInfoMsg);
                    logger.d(logTag, "function = doGetRunningOTAInfo-end");
                }
                break;
            case GET_GESTURE_STATUS:
                logger.d(logTag, "function = doGetGestureStatus-begin");
                // previous is emptied and is the list that the key-action stages fill. The partner
                // query stage is added only when a partner exists.
                GestureState.entries.clear();
                GestureCache.gestureInfoList = (ArrayList) GestureState.entries;
                logger.d(logTag, "variable = mIsPartnerExisting: " + isPartnerExisting);
                deviceFlow.stageQueue.offer(new KeyActionStage(deviceFlow));
                if (isPartnerExisting) {
                    deviceFlow.stageQueue.offer(new KeyActionQueryStage(deviceFlow));
                }
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetGestureStatus-end");
                break;
            case GET_TWS_CONNECT_STATUS:
                logger.d(logTag, "function = doGetTwsConnectStatus-begin");
                deviceFlow.stageQueue.offer(new MmiStageAudioCommand(deviceFlow));
                deviceFlow.pollNextStage();
                MmiManager twsFlow = deviceFlow;
                twsFlow.stageQueue.offer(new MmiStageCommand(deviceFlow , 1));
                twsFlow.pollStageIfIdle();
                logger.d(logTag, "function = doGetTwsConnectStatus-end");
                break;
            case GET_SEALING_STATUS:
                logger.d(logTag, "function = doGetSealingStatus-begin");
                deviceFlow.stageQueue.offer(new LeakageDetectionStage(deviceFlow));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetSealingStatus-end");
                break;
            case GET_BATTERY_INFO:
                logger.d(logTag, "function = doGetBatteryInfo-begin");
                // Queues one info stage per role ID: the agent always, the partner only when
                // isPartnerExisting is true. Nothing is polled here; queueInfoStage is relied on
                // to handle that.
                deviceFlow.queueInfoStage(DeviceRole2.AGENT.getId());
                if (this.isPartnerExisting) {
                    deviceFlow.queueInfoStage(DeviceRole2.PARTNER.getId());
                }
                logger.d(logTag, "function = doGetBatteryInfo-end");
                break;
            case GET_SMART_SWITCH_STATUS:
                logger.d(logTag, "function = doGetSmartSwitchStatus-begin");
                deviceFlow.stageQueue.offer(new MmiStageCommand(deviceFlow, 2));
                deviceFlow.pollStageIfIdle();
                logger.d(logTag, "function = doGetSmartSwitchStatus-end");
                break;
            case GET_SHARE_MODE_STATE:
                logger.d(logTag, "function = doGetShareModeState-begin");
                deviceFlow.stageQueue.offer(new MmiStageCommand(deviceFlow, 3));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetShareModeState-end");
                break;
            case GET_PAIRING_MODE_STATE:
                logger.d(logTag, "function = doGetPairingModeState-begin");
                deviceFlow.stageQueue.offer(new LinkStateStage(deviceFlow, 1));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doGetPairingModeState-end");
                break;
            case SEND_CUSTOM_CMD:
                // The command bytes and response type come from sendCustomCommand's map.
                // RESP_CUSTOM_TYPE was boxed as a Byte there, which is what the byte cast here
                // expects.
                byte[] sendBytes = (byte[]) flowObj.params.get("SEND_CUSTOM_CMD");
                byte returnBytes = (byte) flowObj.params.get("RESP_CUSTOM_TYPE");
                deviceFlow.stageQueue.offer(new CommonStageCommand(deviceFlow, sendBytes, returnBytes));
                deviceFlow.pollNextStage();
            // SEND_CUSTOM_CMD reaches this shared break after queueing its stage. Both touch
            // actions do nothing and still return true.
            case GET_TOUCH_STATUS:
            case SET_TOUCH_STATUS:
               break;
            case GET_ENVIRONMENT_DETECTION_INFO:
                logger.d(logTag, "function = doGetEnvironmentDetectionInfo-begin");
                AncManager envManager = environmentDetector;
                // The info request first calls enqueueStage, the same call the status branch below
                // makes on its own, and only then adds the EnvironmentInfoStage and polls the ANC
                // manager's queue.
                envManager.enqueueStage();
                envManager.stageQueue.offer(new EnvironmentInfoStage(envManager, 0));
                envManager.pollStageQueue();
                logger.d(logTag, "function = doGetEnvironmentDetectionInfo-end");
                break;
            case GET_ENVIRONMENT_DETECTION_STATUS:
                logger.d(logTag, "function = doGetEnvironmentDetectionStatus-begin");
                this.environmentDetector.enqueueStage();
                logger.d(logTag, "function = doGetEnvironmentDetectionStatus-end");
                break;
            case SET_DEVICE_NAME:
                logger.d(logTag, "function = setDeviceName-begin");
                // On EARBUDS without a partner the rename is cancelled so only one side is never
                // renamed. Otherwise the agent stage is always queued, and the partner name stage
                // is added only when a partner exists.
                if (LorvevelSdkManager.INSTANCE.deviceType == DeviceType.EARBUDS && !isPartnerExisting) {
                    cancelFlow(flowObj, "Partner is not found.");
                    logger.e(logTag, "error = setDeviceName: Partner is not found.");
                } else {
                    String newName = (String) flowObj.params.get("DEVICE_NAME");
                    try {
                        deviceFlow.stageQueue.offer(new KeyActionStage(deviceFlow, newName));
                        if (isPartnerExisting) {
                            deviceFlow.stageQueue.offer(new PartnerNameCommand(deviceFlow, newName));
                        }
                        deviceFlow.pollNextStage();
                    } catch (Exception e) {
                        // If building or queueing the stages throws, the exception is not reported
                        // to the flow; instead a runnable built from deviceFlow is started on a
                        // new thread.
                        new Thread(new androidx.activity.h_2(29, deviceFlow)).start();
                    }
                }
                logger.d(logTag, "function = setDeviceName-end");
                break;
            case SET_SMART_SWITCH_STATUS:
                logger.d(logTag, "function = doSetSmartSwitchStatus-begin");
                int statusValue = (int) flowObj.params.get("SMART_SWITCH_STATUS");
                // Only 1 and 2 queue a stage, with false and true respectively and a second
                // argument of 0. Any other value queues nothing and produces no result from this
                // branch.
                if (statusValue == 1) {
                    deviceFlow.stageQueue.offer(new ShareModeCommand(deviceFlow, false, 0));
                    deviceFlow.pollStageIfIdle();
                } else if (statusValue == 2) {
                    deviceFlow.stageQueue.offer(new ShareModeCommand(deviceFlow, true, 0));
                    deviceFlow.pollStageIfIdle();
                }
                logger.d(logTag, "function = doSetSmartSwitchStatus-end");
                break;
            case SET_ANC_SETTINGS:
                logger.d(logTag, "function = doSetAncSettings-begin");
                // The four values are unboxed from the map filled by setAncSetting, so they must
                // arrive as Integer, Double, Boolean and Integer. Any other boxed type throws
                // ClassCastException here.
                int filter = (int) flowObj.params.get("ANC_PASSTHRU_FILTER");
                double gain = (double) flowObj.params.get("ANC_PASSTHRU_GAIN");
                boolean flag = (boolean) flowObj.params.get("ANC_SAVE_OR_NOT");
                int mode = (int) flowObj.params.get("ANC_FILTER_MODE");
                // The save flag and mode are stored before the filter is checked, so they are
                // updated even when the request turns ANC off.
                ancSettings.setSaveOrNot(flag);
                ancSettings.setAncMode(mode);
                double aNCGain = ancSettings.getAncGain();
                double pASSGain = ancSettings.getPassthruGain();
                int value;
                // The filter is used as an index into UI_ANC_FILTER.values(), so it must lie
                // between 0 and the enum's size minus 1, or an ArrayIndexOutOfBoundsException is
                // thrown. Each case sets the raw device code and overwrites only the gain that
                // matches its family: for example ANC2 gives code 2 and a new ANC gain, while
                // PassThrough1 gives code 9 and a new passthrough gain.
                switch (LorvevelAncSettings.UI_ANC_FILTER.values()[filter]) {
                    case ANC1:
                        value = 1;
                        aNCGain = gain;
                        break;
                    case ANC2:
                        value = 2;
                        aNCGain = gain;
                        break;
                    case ANC3:
                        value = 3;
                        aNCGain = gain;
                        break;
                    case ANC4:
                        value = 4;
                        aNCGain = gain;
                        break;
                    case PassThrough1:
                        value = 9;
                        pASSGain = gain;
                        break;
                    case PassThrough2:
                        value = 10;
                        pASSGain = gain;
                        break;
                    case PassThrough3:
                        value = 11;
                        pASSGain = gain;
                        break;
                    default:
                        value = 0;
                        break;
                }
                // Both gains are written back, so the one not touched by this request keeps its
                // previous value for the NV record built below.
                ancSettings.setAncGain(aNCGain);
                ancSettings.setPassthruGain(pASSGain);
                ancSettings.setAncPassthruFilter(value);
                ancSettings.setGain(gain);
                ancSettings.setFilter(filter);
                // Code 0 (OFF or any enum constant not listed) queues just two stages and leaves
                // the whole case here, so there is no NV save, no AncOnCommand and no end log.
                if (value == 0) {
                    deviceFlow.stageQueue.offer(new MmiStageCommand(deviceFlow, 0));
                    deviceFlow.pollStageIfIdle();
                    deviceFlow.stageQueue.offer(new LinkStateStage(deviceFlow, (short) 0));
                    deviceFlow.pollStageIfIdle();
                    break;
                }
                // This first NV stage is queued and polled before the AncOnCommand, so when saving
                // is requested it runs ahead of the filter change.
                if (flag) {
                    deviceFlow.stageQueue.offer(new NvKeyWriteStage(deviceFlow));
                    deviceFlow.pollNextStage();
                }
                // Passthrough codes 9 to 11 always send 4 as the mode byte, and every ANC code
                // sends the requested mode narrowed to a byte.
                switch (value) {
                    case 9:
                    case 10:
                    case 11:
                        deviceFlow.stageQueue.offer(new AncOnCommand(deviceFlow , (byte) value, (byte) 4));
                        deviceFlow.pollStageIfIdle();
                        break;
                    default:
                        deviceFlow.stageQueue.offer(new AncOnCommand(deviceFlow , (byte) value, (byte) mode));
                        deviceFlow.pollStageIfIdle();
                        break;
                }
                // The gain is sent in hundredths and truncated toward zero: for example, 0.567
                // becomes (short) 56.7, which is 56.
                short gainValue = (short) (gain * 100);
                deviceFlow.stageQueue.offer(new LinkStateStage(deviceFlow, gainValue));
                deviceFlow.pollStageIfIdle();
                if (flag) {
                    logger.d(logTag, "function = saveAncSettingToNv");
                    // The NV record is 12 bytes long, and bytes 2 and 3 are never assigned, so
                    // they stay 0.
                    byte[] saveBytes = new byte[12];
                    LorvevelAncSettings ancSettings = this.ancSettings;
                    int ancFilter = ancSettings.getAncPassthruFilter();
                    double ancGain = ancSettings.getAncGain();
                    double passthruGain = ancSettings.getPassthruGain();
                    int ancMode = ancSettings.getAncMode();
                    saveBytes[0] = (byte) ((ancFilter != 0) ? 1 : 0); // ANC on/off
                    saveBytes[1] = (byte) ancFilter; // Filter
                    // Each gain is stored in hundredths as a two-byte short, for example an ANC
                    // gain of 1.25 is stored as 125. The byte order is whatever
                    // ByteUtils.shortToBytes produces.
                    byte[] ancGainBytes = ByteUtils.shortToBytes((short) (ancGain * 100));
                    saveBytes[4] = ancGainBytes[0]; // ANC gain
                    saveBytes[5] = ancGainBytes[1];
                    byte[] passthruGainBytes = ByteUtils.shortToBytes((short) (passthruGain * 100));
                    saveBytes[6] = passthruGainBytes[0]; // Passthrough gain
                    saveBytes[7] = passthruGainBytes[1];
                    // The mode takes the last four bytes, in the order produced by
                    // ByteUtils.intToBytes.
                    byte[] ancModeBytes = ByteUtils.intToBytes(ancMode);
                    saveBytes[8] = ancModeBytes[0];
                    saveBytes[9] = ancModeBytes[1];
                    saveBytes[10] = ancModeBytes[2];
                    saveBytes[11] = ancModeBytes[3];
                    // The record length, 12, goes into the request stage ahead of the write, and
                    // is repeated in the ParamCommand for the partner copy.
                    short paramSize = (short) saveBytes.length;
                    MmiManager nvFlow = deviceFlow;
                    nvFlow.stageQueue.offer(new MmiStageRequest(nvFlow , paramSize, 6));
                    nvFlow.stageQueue.offer(new NvKeyWriteStage(nvFlow ,saveBytes));
                    // The partner copy repeats the same 12 bytes through three extra stages that
                    // are queued only when a partner exists. No poll call follows in this block.
                    if (isPartnerExisting) {
                        nvFlow.stageQueue.offer(new MmiStageCommand(nvFlow, 1));
                        nvFlow.stageQueue.offer(new ParamCommand(nvFlow , paramSize));
                        nvFlow.stageQueue.offer(new AvaDstCommand(nvFlow , saveBytes));
                    }
                }
                logger.d(logTag, "function = doSetAncSettings-end");
                break;
            case SET_FIND_MY_BUDS:
                logger.d(logTag, "function = doSetFindMyBuds-begin");
                int reportState = (int) flowObj.params.get("DEVICE_CHANNEL");
                byte targetState = 0;
                // Channel codes are remapped to a target byte: 0 becomes 2, 1 stays 1, 2 becomes 0
                // and 3 becomes 2. Any other value leaves the default of 0, the same as channel 2.
                if (reportState == 0) {
                    targetState = 2;
                } else if (reportState == 1) {
                    targetState = 1;
                } else if (reportState == 2) {
                    targetState = 0;
                } else if (reportState == 3) {
                    targetState = 2;
                }
                int mmiState = (int) flowObj.params.get("BEHAVIOR");
                byte behaviorData = 0;
                byte behaviorFlag = 0;
                // Behavior 1 gives data 1 and flag 0, 2 gives data 0 and flag 1, and 3 gives data
                // 1 and flag 1. Any other value leaves both at 0. For example, a request with
                // channel 1 and behavior 3 sends flag 1, data 1 and target 1.
                if (mmiState == 1) {
                    behaviorData = 1;
                } else if (mmiState == 2) {
                    behaviorData = 0;
                    behaviorFlag = 1;
                } else if (mmiState == 3) {
                    behaviorData = 1;
                    behaviorFlag = 1;
                }
                MmiManager findMeFlow = deviceFlow;
                findMeFlow.stageQueue.offer(new FindMeCommand(findMeFlow, behaviorFlag, behaviorData, targetState));
                findMeFlow.pollNextStage();
                logger.d(logTag, "function = doSetFindMyBuds-end");
                break;
            case SET_DEVICE_LINK:
                logger.d(logTag, "function = doSetDeviceLink-begin");
                byte[] macAddress = (byte[]) flowObj.params.get("DEVICE_OPERATION_ADDRESS");
                // The action was boxed as an Integer by setDeviceLink, so it is unboxed first and
                // then narrowed; a value of 257, for example, becomes byte 1.
                byte linkAction = (byte) (int) flowObj.params.get("DEVICE_OPERATION_ACTION");
                MmiManager linkFlow = deviceFlow;
                linkFlow.stageQueue.offer(new DeviceLinkCommand( linkFlow , linkAction, macAddress));
                linkFlow.pollNextStage();
                logger.d(logTag, "function = doSetDeviceLink-end");
                break;
            case SET_MULTI_AI_STATUS:
                logger.d(logTag, "function = doSetMultiAiStatus-begin");
                // The index is stored before the partner check, so a request that is cancelled
                // still replaces multiAiIndex.
                multiAiIndex = (int) flowObj.params.get("MULTIAI");
                logger.d(logTag, "variable = doSetMultiAiStatus: Ai index: " + multiAiIndex);
                if (!this.isPartnerExisting) {
                    cancelFlow(flowObj, "Partner is not found.");
                    logger.d(logTag, "error = doSetMultiAiStatus: Partner is not found.");
                    logger.d(logTag, "function = doSetMultiAiStatus-end");
                } else {
                    MmiManager mmiAI = deviceFlow;
                    // The index is narrowed to a byte for the stages, so values outside -128 to
                    // 127 wrap, for example 300 becomes 44.
                    byte toMultiAi = (byte) multiAiIndex;
                    mmiAI.stageQueue.offer(new RoleCommand(mmiAI , toMultiAi));
                    mmiAI.stageQueue.offer(new MmiStageAudioCommand(mmiAI , toMultiAi));
                    mmiAI.stageQueue.offer(new AiSyncCommand(mmiAI));
                    mmiAI.stageQueue.offer(new MmiStageRequest(mmiAI, (short) -3350, 5));
                    mmiAI.pollNextStage();
                    logger.d(logTag, "function = doSetMultiAiStatus-end");
                }
                break;
            case SET_AUTO_PLAY_PAUSE_STATUS:
                logger.d(logTag, "function = doSetAutoPlayPauseStatus-begin");
                boolean playStatus = (boolean) flowObj.params.get("AUTO_PAUSE_ONOFF");
                deviceFlow.stageQueue.offer(new MmiStageAudioCommand(deviceFlow,  playStatus));
                deviceFlow.pollNextStage();
                logger.d(logTag, "function = doSetAutoPlayPauseStatus-end");
                break;
            case SET_GESTURE_STATUS:
                logger.d(logTag, "function = doSetGestureStatus-begin");
                // The list from setGestureStatus must hold LorvevelGestureSettings. It is
                // converted once for logging and again to become the new combined list, so the
                // logged copy and the stored copy are separate lists.
                List tempNewData = (List) flowObj.params.get("GESTURELIST");
                logger.d(logTag, "variable = From API: gesture info: " + gestureListToString(toGestureEntries(tempNewData)));
                logger.d(logTag, "variable = Got Before: gesture info: " + gestureListToString(GestureCache.gestureInfoList));
                boolean targetsPartner = false;
                GestureCache.gestureInfoCombinedList = toGestureEntries(tempNewData);
                if (!isPartnerExisting) {
                    // Without a partner, refuse gestures whose ID parity belongs to the partner side
                    ArrayList currentList = GestureCache.gestureInfoCombinedList;
                    for (int i = 0; i < currentList.size(); i ++) {
                        int gestureIndex = ((GestureEntry) currentList.get(i)).gestureId;
                        // A right-side agent owns even IDs and a left-side agent owns odd IDs. For
                        // example, with isAgentRight false, gesture ID 4 is treated as a partner
                        // gesture and the whole request is cancelled, with nothing merged or
                        // queued.
                        if (isAgentRight && gestureIndex % 2 == 1 || !isAgentRight && gestureIndex % 2 == 0) {
                            targetsPartner = true;
                            break;
                        }
                    }

                    if (targetsPartner) {
                        logger.d(logTag, "error = SetGestureStatus: SetGestureInfo to partner; but partner does not exist.");
                        cancelFlow(flowObj, "SetGestureInfo to partner; but partner does not exist.");
                        break;
                    }
                }
                // This merges the new list with the previous one. Any previous entry whose ID is
                // not in the request is appended to current, so requested IDs override by ID and
                // the rest are kept. For example, previous {1,2,3} and request {2} gives current
                // {2(new),1,3}. The match reads tempNewData as LorvevelGestureSettings, not
                // GestureEntry.
                for (int x = 0; x < GestureCache.gestureInfoList.size(); x++) {
                    boolean tmk = true;
                    for (int y = 0; y < tempNewData.size(); ++y) {
                        if (((LorvevelGestureSettings) tempNewData.get(y)).getGestureId() == GestureCache.gestureInfoList.get(x).gestureId) {
                            tmk = false;
                            break;
                        }
                    }
                    if (tmk) {
                        GestureCache.gestureInfoCombinedList.add(GestureCache.gestureInfoList.get(x));
                    }
                }
                logger.d(logTag, "state = To set after Combined: gesture info: " + gestureListToString(GestureCache.gestureInfoCombinedList));
                logger.d(logTag, "variable = mIsPartnerExisting: " + isPartnerExisting);
                // The merged list is left in GestureCache.gestureInfoCombinedList for the stages
                // queued here, with the partner flag deciding which start stages are added.
                deviceFlow.queueStartStages(isPartnerExisting);
                logger.d(logTag, "function = doSetGestureStatus-end");
                break;
            case RESET_GESTURE_STATUS:
                logger.d(logTag, "function = doResetGestureStatus-begin");
                int resetGestureIndex = (int) flowObj.params.get("RESET_GESTURE");
                boolean resetGestureRight = false;
                // ID 255 replaces the combined list with an empty one and skips the partner check,
                // so it resets every gesture on both sides.
                if (resetGestureIndex == 255) {
                    GestureCache.gestureInfoCombinedList = new ArrayList<>();
                } else {
                    logger.d(logTag, "variable = mIsAgentRight: " + isAgentRight);
                    // With no partner, a right-side agent may not reset 253 and a left-side agent
                    // may not reset 254, because those IDs address the partner's side. Any other
                    // index, including 253 for a left-side agent, takes the same path as 253.
                    if ((!isPartnerExisting && isAgentRight && resetGestureIndex == 253) ||
                            (!isPartnerExisting && !isAgentRight && resetGestureIndex == 254)) {
                        logger.d(logTag, "error = flowObj: ResetGestureInfo to partner; but partner does not exist.");
                        cancelFlow(flowObj, "ResetGestureInfo to partner; but partner does not exist.");
                        break;
                    } else {
                        // Only 254 selects the right side. Every other value except 255 and the
                        // cancelled cases removes the odd (left) IDs instead.
                        if (resetGestureIndex == 254) {
                            resetGestureRight = true;
                        }
                        logger.d(logTag, "variable = Reset gesture ID: " + resetGestureIndex);
                        logger.d(logTag, "variable = Got Before: gesture info: " + gestureListToString(GestureCache.gestureInfoList));
                        ArrayList<GestureEntry> remainingList = new ArrayList<>();
                        for (int j = 0; j < GestureCache.gestureInfoList.size(); j++) {
                            // Entries of the chosen side are dropped and the rest are kept in
                            // order. For example, a previous list of {1, 2, 3, 4} with reset ID
                            // 254 leaves {1, 3}, and with 253 leaves {2, 4}.
                            if (GestureCache.gestureInfoList.get(j).gestureId % 2 != (resetGestureRight ? 0 : 1)) {
                                remainingList.add(GestureCache.gestureInfoList.get(j));
                            }
                        }
                        GestureCache.gestureInfoCombinedList = remainingList;
                    }
                }
                logger.d(logTag, "variable = To set after Combined: gesture info: " + gestureListToString(GestureCache.gestureInfoCombinedList));
                logger.d(logTag, "variable = mIsPartnerExisting: " + isPartnerExisting);
                deviceFlow.queueStartStages(isPartnerExisting);
                logger.d(logTag, "function = doResetGestureStatus-end");
                break;
            case SET_SHARE_MODE:
                logger.d(logTag, "function = doSetShareMode-begin");
                byte shareState = (byte) flowObj.params.get("SHARE_MODE_ONOFF");
                // When the request equals the cached state, no stage is sent; the flow ends at
                // once with STATUS_CANCEL and carries the current state.
                if (shareState == shareModeState) {
                    LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(shareModeState);
                    LorvevelBaseMsg shareModeMsg = new LorvevelBaseMsg();
                    shareModeMsg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
                    shareModeMsg.setMsgContent(shareModeInfo);
                    updateResult(LorvevelStatusCode.STATUS_CANCEL,shareModeMsg);
                } else {
                    boolean shareOn = false;
                    // The switch is turned on for a request of 2, or for a request of 0 while the
                    // cached state is 2. For example, with the cached state 1, a request of 0
                    // turns it off, and with the cached state 2, a request of 0 turns it on.
                    if (shareState == 2 || (shareState == 0 && shareModeState == 2)) {
                        shareOn = true;
                    }
                    MmiManager shareFlow = deviceFlow;
                    shareFlow.stageQueue.offer(new ShareModeCommand(shareFlow, shareOn, 1));
                    shareFlow.pollNextStage();
                    logger.d(logTag, "function = doSetShareMode-end");
                }
                break;
            case SET_PAIRING_MODE_STATE:
                logger.d(logTag, "function = doSetPairingMode-begin");
                int pairingState = (int) flowObj.params.get("PAIRING_MODE_ONOFF");
                // The int request is compared with the byte field, which widens with sign
                // extension. An equal value is answered immediately with STATUS_CANCEL, and the
                // content type reused for it is LorvevelShareModeInfo.
                if (pairingState == pairingModeState) {
                    LorvevelShareModeInfo pairingModeInfo = new LorvevelShareModeInfo(pairingModeState);
                    LorvevelBaseMsg pairingModeMsg = new LorvevelBaseMsg();
                    pairingModeMsg.setMessageId(LorvevelMessageID.PAIRING_MODE_STATE);
                    pairingModeMsg.setMsgContent(pairingModeInfo);
                    updateResult(LorvevelStatusCode.STATUS_CANCEL,pairingModeMsg);
                } else {
                    // Any non-zero request, including negative values, asks for pairing mode on.
                    deviceFlow.stageQueue.offer(new PairingModeCommand(deviceFlow,  pairingState != 0));
                    deviceFlow.pollNextStage();
                    logger.d(logTag, "function = doSetPairingMode-end");
                }
                break;
            case SET_ENVIRONMENT_DETECTION_STATUS:
                logger.d(logTag, "function = doSetEnvironmentDetectionStatus-begin");
                int detectionStatus = (int) flowObj.params.get("KEY_ENVIRONMENT_DETECTION_STATUS");
                AncManager envStageManager = environmentDetector;
                // Only 0 and 1 queue a stage; any other value ends the branch without queueing
                // anything or reporting a result.
                if (detectionStatus == 0) {
                    envStageManager.enqueueStageWithFlag(false);
                } else if (detectionStatus == 1) {
                    envStageManager.enqueueStageWithFlag(true);
                }
                logger.d(logTag, "function = doSetEnvironmentDetectionStatus-end");
                break;
            default:
                // Returning false tells the caller that this action has no handler here.
                execFlow = false;
                break;
        }
        return execFlow;
    }

    /**
     * This is the reverse of toLorvevelGestureSettings: it copies ID and action pairs in order,
     * producing GestureEntry items for GestureState.
     */
    public final ArrayList toGestureEntries(List<LorvevelGestureSettings> gestures) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < gestures.size(); i++) {
            GestureEntry info = new GestureEntry(gestures.get(i).getGestureId(), gestures.get(i).getActionId());
            result.add(info);
        }
        return result;
    }

    @Override
    public final void resetGestureStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("RESET_GESTURE", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.RESET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, hashMap, lorvevelDeviceListener));
    }

    /**
     * Gives "null" for a null or empty list. Otherwise it prints each pair after a fixed header,
     * for example entries (1,3) and (2,5) give "<GestureID,ActionID> <1,3> <2,5> " with a trailing
     * space.
     */
    public final String gestureListToString(List<GestureEntry> gestures) {
        if (gestures == null || gestures.size() == 0)
            return "null";

        String result = "<GestureID,ActionID> ";
        for (GestureEntry info : gestures) {
            result += "<";
            result += info.gestureId;
            result += ",";
            result += info.actionId;
            result += "> ";
        }
        return result;
    }

    /**
     * The reply takes the flow's own message ID, so the listener sees the same ID it asked for,
     * with text content such as "CANCEL: Partner is not found.". updateResult then also starts the
     * next flow.
     */
    public final void cancelFlow(FlowRequest flowObj, String reason) {

        LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
        baseMsg.setMessageId(flowObj.messageID);
        baseMsg.setMsgContent("CANCEL: ".concat(reason));
        updateResult(LorvevelStatusCode.STATUS_CANCEL, baseMsg);
    }

    /**
     * Same as cancelFlow except that the status is STATUS_FAIL and the text is prefixed with
     * "FAIL: ".
     */
    public final void failFlow(FlowRequest flowObj, String reason) {

        LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
        baseMsg.setMessageId(flowObj.messageID);
        baseMsg.setMsgContent("FAIL: " + reason);
        updateResult(LorvevelStatusCode.STATUS_FAIL, baseMsg);
    }

    /**
     * Delivers a result to whichever flow the manager marks as running; the msg argument is not
     * matched against that flow's ID. Delivery happens on a new thread, so the caller does not
     * wait for the listener.
     */
    public final void updateResult(LorvevelStatusCode statusCode, LorvevelBaseMsg msg) {
        logger.d(logTag, "function = updateResult");
        try {
            ReentrantLock lock = LorvevelSdkManager.flowLock;
            // It first tries to take the lock without waiting, then waits up to 3000 ms. If the
            // lock is still not obtained, or no flow is running, the result is dropped without
            // being reported.
            if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                if (flow != null) {
                    // The last argument, 4, is passed to ResultDispatcher unchanged.
                    new Thread(new ResultDispatcher(this, flow, statusCode, msg, 4)).start();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            // The lock is released in finally only when this thread holds it, so a failed or
            // timed-out tryLock does not lead to an IllegalMonitorStateException.
            if (LorvevelSdkManager.flowLock.isHeldByCurrentThread()) {
                LorvevelSdkManager.flowLock.unlock();
            }
        }
        // The next flow is started whether or not the result was delivered, so one lost result
        // does not stall the queue.
        LorvevelSdkManager.INSTANCE.runNextFlow();
    }

    @Override
    public final void sendCustomCommand(final LorvevelCmdSettings lorvevelCmdSettings, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("SEND_CUSTOM_CMD", lorvevelCmdSettings.getCommand());
        hashMap.put("RESP_CUSTOM_TYPE", lorvevelCmdSettings.getRespType());
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SEND_CUSTOM_CMD, LorvevelMessageID.SEND_CUSTOM_CMD, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setAdvancedPassthroughStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void setAncSetting(final LorvevelAncSettings setAncSetting, final boolean b, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = setAncSetting-begin");
        final HashMap hashMap = new HashMap();
        hashMap.put("ANC_PASSTHRU_FILTER", setAncSetting.getFilter());
        hashMap.put("ANC_PASSTHRU_GAIN", setAncSetting.getGain());
        hashMap.put("ANC_SAVE_OR_NOT", b);
        hashMap.put("ANC_FILTER_MODE", setAncSetting.getAncMode());
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, hashMap, lorvevelDeviceListener));
        this.logger.d(this.logTag, "function = setAncSetting-end");
    }

    @Override
    public final void setAutoPlayPauseStatus(final boolean b, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = setAutoPlayPauseStatus: enableOrNot:" + b);
        final HashMap hashMap = new HashMap();
        hashMap.put("AUTO_PAUSE_ONOFF", b);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setAutoPowerOffStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void setDeviceLink(final byte[] array, final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("DEVICE_OPERATION_ADDRESS", array);
        hashMap.put("DEVICE_OPERATION_ACTION", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_DEVICE_LINK, LorvevelMessageID.LINK_DEVICE_STATUS, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setDeviceName(final String s, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("DEVICE_NAME", s);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_DEVICE_NAME, LorvevelMessageID.DEVICE_NAME, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setEnvironmentDetectionStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.d(this.logTag, "function = setEnvironmentDetectionStatus");
        final HashMap hashMap = new HashMap();
        hashMap.put("KEY_ENVIRONMENT_DETECTION_STATUS", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setFindMyBuds(final int n, final int n2, final LorvevelDeviceListener lorvevelDeviceListener) {
    }

    @Override
    public final void setGestureStatus(final List list, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("GESTURELIST", list);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setMultiAIStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
    }

    @Override
    public final void setPairingModeState(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("PAIRING_MODE_ONOFF", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_PAIRING_MODE_STATE, LorvevelMessageID.PAIRING_MODE_STATE, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setShareMode(final byte b, final LorvevelDeviceListener lorvevelDeviceListener) {
        final LorvevelSdkManager instance = LorvevelSdkManager.INSTANCE;
        instance.addFlow(new FlowRequest(CommandType.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, null));
        final HashMap hashMap = new HashMap();
        hashMap.put("SHARE_MODE_ONOFF", b);
        instance.addFlow(new FlowRequest(CommandType.SET_SHARE_MODE, LorvevelMessageID.SHARE_MODE_STATE, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setSidetoneState(final LorvevelSidetoneInfo lorvevelSidetoneInfo, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }

    @Override
    public final void setSmartSwitchStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("SMART_SWITCH_STATUS", n);
        LorvevelSdkManager.INSTANCE.addFlow(new FlowRequest(CommandType.SET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, hashMap, lorvevelDeviceListener));
    }

    @Override
    public final void setTouchStatus(final int n, final LorvevelDeviceListener lorvevelDeviceListener) {
        this.logger.e(this.logTag, "error = Not support");
    }
}
