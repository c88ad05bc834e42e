/*
 * Adapts earbud and headset devices to the SDK's device-control interface by turning each API call
 * into a request object that is later carried out as MMI stages. The public API methods only put
 * their arguments into a FlowRequest under string keys and hand it to the shared
 * LorvevelSdkManager. acceptsMessage switches on the request's action, reads the same keys back,
 * and offers stages to the MmiManager before polling it. Device replies come in through the
 * MmiListener callbacks, which read the static running flow and update the agent and partner
 * records, the ANC settings and the shared GestureCache. They end the flow through updateResult,
 * sendFail or sendCancel. Whether a partner earbud exists, held in partnerExisting, decides which
 * stages are queued and which callback ends a flow.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelDeviceInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelMyBudsInfo;
import com.lorvevel.sdk.api.message.LorvevelMyBudsMsg;
import com.lorvevel.sdk.api.message.LorvevelOTAInfo;
import com.lorvevel.sdk.api.message.LorvevelOTAInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelSidetoneInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;

import host.DeviceConnection;
import controller.MmiController;
import app.device.DeviceRole2;
import app.gesture.GestureEntry;
import app.keymap.GestureCache;
import link.BleConnectionLink;
import link.SppConnectionLink;
import app.mmi.AncOnCommand;
import app.mmi.ClassicDeviceNameStage;
import app.mmi.CustomCommandStage;
import app.mmi.DeviceInfoStage;
import app.mmi.FindMeStage;
import app.mmi.GameModeStage;
import app.mmi.LeakageDetectionStage;
import app.mmi.MmiBatteryStatus;
import app.mmi.MmiStageCommand;
import app.mmi.MultiModeStage;
import app.mmi.RelayDeviceNameStage;
import app.mmi.RelayGetMultiAiStage;
import app.mmi.RelayKeyMapStage;
import app.mmi.RelaySetMultiAiStage;
import app.mmi.ReloadNvRelayStage;
import app.mmi.SetOnOffStage;
import app.dispatch.ResultDispatcher;
import util.ByteUtils;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The constructor registers this object as an MMI listener, so the same object starts flows and
 * also receives the device replies that end them.
 */
public class AB155xDeviceControl extends SdkBaseControl
	implements LorvevelDeviceControl, MmiListener
{
	/**
	 * Key under which the constructor registers this object with the listener manager; every log
	 * line also uses it as its tag.
	 */
	public String tag = "AB155xDeviceControl";
	public final LorvevelLogger logger2 = LorvevelLogger.getInstance();
	/**
	 * Connection found through the agent's target address; the MmiManager built in the constructor
	 * wraps it.
	 */
	public final DeviceConnection mmiConnection;
	public final MmiManager mmiMgr;
    /**
     * Device handed over by the connector; the callbacks fill in its firmware identifiers,
     * version, role and audio channel.
     */
    public final LorvevelDevice agentDevice;
    /**
     * Created here with the agent's preferred protocol; only its data fields are used, in
     * device-info results and when channels are assigned.
     */
    public final LorvevelDevice partnerDevice;
    /**
     * Single ANC state shared by SET_ANC_SETTINGS, updateAncFilter, buildAncData and the ANC
     * status notification, so each write replaces whatever the others last stored.
     */
    public final LorvevelAncSettings ancSettings;
	/**
	 * Channel and behavior from the last find-me request the device acknowledged, stored as passed
	 * to the API rather than as remapped for the stage; GET_FIND_MY_BUDS returns them, 0 and 0
	 * before any success.
	 */
	public volatile int deviceChannel = 0;
	public volatile int behavior = 0;
	/**
	 * Set by onRhoDone; decides which gesture-id parity is the agent's side, the even ids when
	 * true and the odd ids when false, as isGestureListValid and doResetGestureStatus apply it.
	 */
	public volatile boolean agentIsRight = false;
	/**
	 * Whether the second earbud is connected; it changes only on TWS_STATUS messages in
	 * updateGlobalResult, and many flows read it to choose their stages and the callback that
	 * completes them.
	 */
	public volatile boolean partnerExisting = false;
	/**
	 * Cleared when a multi-AI set starts and set when the partner reports a successful reload, so
	 * the agent's later report can tell whether both sides succeeded.
	 */
	public volatile boolean partnerNvReloaded = false;
	/**
	 * Index from the last SET_MULTI_AI_STATUS request; onAudioPath echoes it back as the result
	 * content.
	 */
	public volatile int multiAiIndex = 0;
	public volatile int count = 0;

	/**
	 * Builds the partner record, the ANC state and the MmiManager for the agent's connection, then
	 * registers itself as a listener and enables the manager.
	 */
	public AB155xDeviceControl(LorvevelConnector connector)
	{
		this.agentDevice = connector.device;
		mmiConnection = connector.connectionManager.getConnection(agentDevice.getTargetAddr());
		partnerDevice = new LorvevelDevice();
		partnerDevice.setPreferredProtocol(agentDevice.getPreferredProtocol());
		ancSettings = new LorvevelAncSettings();
		// the transport link object is created but not kept
		if (agentDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE)
		{
			new BleConnectionLink(agentDevice.getTargetAddr());
		}
		else
		{
			new SppConnectionLink(agentDevice.getTargetAddr());
		}
		// Built after the connection lookup above, since the manager wraps that connection.
		mmiMgr = new MmiManager(mmiConnection);
		String listenerTag = tag;
		MmiListenerManager listenerMgr = mmiMgr.listenerMgr;
		// Registration holds the listener manager's monitor, so the tag check and the put happen
		// as one step. A tag that is already present is not added again, and a null tag is never
		// registered.
		synchronized (listenerMgr)
		{
			if (listenerTag != null && !listenerMgr.listeners.contains(listenerTag))
			{
				listenerMgr.logger.d("LorvevelMmiListenerMgr", "addListener: tag = ".concat(listenerTag));
				listenerMgr.listeners.put(listenerTag, this);
			}
		}
		mmiMgr.enabled = true;
	}

	/**
	 * Only queues the request. onAutoPauseStatus reports auto-pause results under the same
	 * AUTO_PAUSE message id.
	 */
	@Override
	public void getAutoPlayPauseStatus(LorvevelDeviceListener listener)
	{
		logger2.d(tag, "function = getAutoPlayPauseStatus");
		FlowRequest flow = new FlowRequest(
			CommandType.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * Unsupported calls such as this one only log an error. The listener is never called, so no
	 * result reaches the caller.
	 */
	@Override
	public void getAutoPowerOffStatus(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setAutoPlayPauseStatus(
		boolean enableOrNot,
		LorvevelDeviceListener listener)
	{
		// The flag travels under AUTO_PAUSE_ONOFF, which doSetAutoPlayPauseStatus reads back as a
		// boolean.
		logger2.d(tag, "function = setAutoPlayPauseStatus: enableOrNot:" + enableOrNot);
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("AUTO_PAUSE_ONOFF", enableOrNot);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, flowParam,
			listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public void setAutoPowerOffStatus(
		int Minute,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setShareMode(
		byte state,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getShareModeState(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setSidetoneState(
		LorvevelSidetoneInfo info,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getSidetoneState(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getSealingStatusWithMusic(
		String audioFilePath,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setTouchStatus(
		int setting,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getTouchStatus(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getAdvancedPassthroughStatus(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getEnvironmentDetectionStatus(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void getEnvironmentDetectionInfo(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setAdvancedPassthroughStatus(
		int setting,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public void setEnvironmentDetectionStatus(
		int setting,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	/**
	 * Carries out one queued request. It returns false only for actions that have no case here,
	 * and true otherwise, even when a case cancels the request or queues nothing. Many cases only
	 * offer stages and poll the MmiManager, and a callback reports the result later; the find-me
	 * read, the OTA read and every cancellation report at once through updateResult.
	 */
	@Override
	public boolean acceptsMessage(FlowRequest flow)
	{
		logger2.d(tag, "function = execFlow");
		boolean handled = true;
		switch (flow.action)
		{
			case GET_AUTO_PLAY_PAUSE_STATUS:
				doGetAutoPlayPauseStatus();
				break;

			case SET_AUTO_PLAY_PAUSE_STATUS:
				doSetAutoPlayPauseStatus(flow);
				break;

			case GET_DEVICE_INFO:
				doGetDeviceInfo();
				break;

			// Answers from the cached fields without contacting the device.
			case GET_FIND_MY_BUDS:
			{
				logger2.d(tag, "function = doGetFindMyBuds-begin");
				LorvevelMyBudsInfo myBuds = new LorvevelMyBudsInfo();
				myBuds.setTargetDeviceChannel(deviceChannel);
				myBuds.setBehavior(behavior);
				LorvevelMyBudsMsg msg = new LorvevelMyBudsMsg(myBuds);
				msg.setMsgContent(myBuds);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				logger2.d(tag, "function = doGetFindMyBuds-end");
				break;
			}

			case GET_RUNNING_OTA_INFO:
			{
				logger2.d(tag, "function = doGetRunningOTAInfo-begin");
				LorvevelSdkManager sdkInstance = LorvevelSdkManager.INSTANCE;
				// Only earbuds with no partner are cancelled; other device types report the OTA
				// status even without a partner.
				if (sdkInstance.deviceType == DeviceType.EARBUDS
					&& !partnerExisting)
				{
					sendCancel(flow, "Partner is not found.");
					logger2.d(tag, "error = doGetRunningOTAInfo: Partner is not found.");
					logger2.d(tag, "function = doGetRunningOTAInfo-end");
					break;
				}
				LorvevelOTAInfo otaInfo = new LorvevelOTAInfo();
				// The status comes from the SDK manager, not from the device.
				otaInfo.setFotaStatus(sdkInstance.fotaStatus);
				LorvevelOTAInfoMsg msg = new LorvevelOTAInfoMsg(otaInfo);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				logger2.d(tag, "function = doGetRunningOTAInfo-end");
				break;
			}

		case GET_SDK_VERSION:
			{
				logger2.d(tag, "function = doGetSdkVersion-begin");
				mmiMgr.stageQueue.offer(new MmiStageCommand(mmiMgr, 4));
				mmiMgr.pollStages();
				logger2.d(tag, "function = doGetSdkVersion-end");
				break;
			}

		case SEND_CUSTOM_CMD:
			{
				// Both values come from sendCustomCommand. The casts throw if a key is missing or
				// holds another type; a null RESP_CUSTOM_TYPE, for example, fails when it is
				// unboxed to byte.
				byte[] command = (byte[]) flow.params.get("SEND_CUSTOM_CMD");
				byte respType = (byte) flow.params.get("RESP_CUSTOM_TYPE");
				String log = "function = sendCustomCommand, variable = data: " + ByteUtils.bytesToHex(command)
					+ "; rspType: " + ByteUtils.byteToHex(respType);
				mmiMgr.logger.d("LorvevelMmiMgr", log);
				mmiMgr.stageQueue.offer(new CustomCommandStage(mmiMgr, command, respType));
				mmiMgr.pollStages();
				break;
			}

		case GET_BATTERY_INFO:
		{
			logger2.d(tag, "function = doGetBatteryInfo-begin");
			// The agent's battery is asked first. The partner's is queued only when a partner is
			// known to exist, and each stage gets its own poll.
			mmiMgr.stageQueue.offer(new MmiBatteryStatus(
				mmiMgr, DeviceRole2.AGENT.getId()));
			mmiMgr.pollStages();
			if (partnerExisting)
			{
				mmiMgr.stageQueue.offer(new MmiBatteryStatus(
					mmiMgr, DeviceRole2.PARTNER.getId()));
				mmiMgr.pollStages();
			}
			logger2.d(tag, "function = doGetBatteryInfo-end");
			break;
		}

		case SET_FIND_MY_BUDS:
		{
			logger2.d(tag, "function = doSetFindMyBuds-begin");
			int channel = (int) flow.params.get("DEVICE_CHANNEL");
			int behavior = (int) flow.params.get("BEHAVIOR");
			int localChannel = 0;
			int localBehavior = 0;
			int speaker = 0;
			// The API channel is remapped for the stage: 0 and 3 become 2, 1 stays 1, 2 becomes 0,
			// and any other value leaves 0.
			switch (channel)
			{
				case 0:
					localChannel = 2;
					break;
				case 1:
					localChannel = 1;
					break;
				case 2:
					localChannel = 0;
					break;
				case 3:
					localChannel = 2;
					break;
			}
			// Behavior splits into two stage flags. 1 gives behavior 1 with no speaker, 2 gives
			// behavior 0 with speaker 1, 3 sets both to 1, and any other value leaves both at 0.
			// Channel 1 with behavior 3, for example, builds FindMeStage with speaker 1, behavior
			// 1 and channel 1.
			switch (behavior)
			{
				case 1:
					localBehavior = 1;
					break;
				case 2:
					localBehavior = 0;
					speaker = 1;
					break;
				case 3:
					localBehavior = 1;
					speaker = 1;
					break;
			}
			FindMeStage findMeStage = new FindMeStage(mmiMgr,
				(byte) speaker, (byte) localBehavior, (byte) localChannel);
			mmiMgr.stageQueue.offer(findMeStage);
			mmiMgr.pollStages();
			logger2.d(tag, "function = doSetFindMyBuds-end");
			break;
		}

		case GET_TWS_CONNECT_STATUS:
		{
			logger2.d(tag, "function = doGetTwsConnectStatus-begin");
			// Pairing is started before the status stage is queued, the same order doGetDeviceInfo
			// uses.
			mmiMgr.startPairing();
			mmiMgr.stageQueue.offer(new MmiStageCommand(mmiMgr, 2));
			mmiMgr.pollStages();
			logger2.d(tag, "function = doGetTwsConnectStatus-end");
			break;
		}

		case SET_TOUCH_STATUS:
			doSetTouchStatus(flow);
			break;

		case GET_TOUCH_STATUS:
			doGetTouchStatus();
			break;

		case GET_ANC_SETTINGS:
		{
			logger2.d(tag, "function = doGetAncSettings-begin");
			// Two reads are queued and polled in turn, mode 0 first and then mode 3.
			mmiMgr.stageQueue.offer(new MultiModeStage(mmiMgr, 0));
			mmiMgr.pollStages();
			mmiMgr.stageQueue.offer(new MultiModeStage(mmiMgr, 3));
			mmiMgr.pollStages();
			logger2.d(tag, "function = doGetAncSettings-end");
			break;
		}

		case SET_ANC_SETTINGS:
		{
			logger2.d(tag, "function = doSetAncSettings-begin");
			// setAncSetting writes all four parameters. The settings object keeps the save flag
			// and mode so that OnRespSuccess can return them.
			int filter = (int) flow.params.get("ANC_PASSTHRU_FILTER");
			double gain = (double) flow.params.get("ANC_PASSTHRU_GAIN");
			boolean toSaveOrNot = (boolean) flow.params.get("ANC_SAVE_OR_NOT");
			int ancModeValue = (int) flow.params.get("ANC_FILTER_MODE");
			ancSettings.setSaveOrNot(toSaveOrNot);
			ancSettings.setAncMode(ancModeValue);
			// updateAncFilter stores the gain and filter in ancSettings and returns the device
			// mode. That is 1 to 7 for the ANC and passthrough filters and 0 for any other filter,
			// and 0 selects the branch below that queues a single command.
			int ancId = updateAncFilter(gain, filter);
			if (ancId != 0)
			{
				if (toSaveOrNot)
				{
					// When saving, the NV read stage is queued before the ANC commands. For this
					// action, the success of that stage is what OnRespSuccess turns into the final
					// settings result.
					readAncNv();
				}
				byte enable = (byte) ancId;
				byte ancMode = (byte) ancModeValue;
				mmiMgr.stageQueue.offer(new AncOnCommand(
					mmiMgr, enable, ancMode));
				mmiMgr.pollStages();
				// The gain is sent in hundredths and cut toward zero. 1.5 becomes 150, but 0.29
				// becomes 28, because 0.29 * 100 is slightly below 29 in double arithmetic.
				mmiMgr.stageQueue.offer(new MultiModeStage(mmiMgr, (short) (gain * 100), 6));
				mmiMgr.pollStages();
				if (toSaveOrNot)
				{
					// The six bytes from buildAncData go out right after the polls, built from the
					// values updateAncFilter has just stored.
					saveAncSettingToNv();
				}
			}
			else
			{
				// Filter mode 0 queues only this command and returns before the end log.
				mmiMgr.stageQueue.offer(new MmiStageCommand(mmiMgr, 0));
				mmiMgr.pollStages();
				break;
			}
			logger2.d(tag, "function = doSetAncSettings-end");
			break;
		}

		case GET_MULTI_AI_STATUS:
		{
			logger2.d(tag, "function = doGetMultiAiStatus-begin");
			// Same partner rule as the OTA read: only earbuds with no partner are cancelled.
			if (LorvevelSdkManager.INSTANCE.deviceType == DeviceType.EARBUDS
				&& !partnerExisting)
			{
				sendCancel(flow, "Partner is not found.");
				logger2.d(tag, "error = doGetMultiAiStatus: Partner is not found.");
				logger2.d(tag, "function = doGetMultiAiStatus-end");
				break;
			}
			boolean withPartner = partnerExisting;
			// The agent stage and, when a partner exists, the relay stage are both queued before a
			// single poll.
			mmiMgr.stageQueue.offer(new MultiModeStage(mmiMgr, 4));
			if (withPartner)
			{
				mmiMgr.stageQueue.offer(new RelayGetMultiAiStage(mmiMgr));
			}
			mmiMgr.pollStages();
			logger2.d(tag, "function = doGetMultiAiStatus-end");
			break;
		}

		case SET_MULTI_AI_STATUS:
		{
			logger2.d(tag, "function = doSetMultiAiStatus-begin");
			// The index is stored before the partner check, so a request that gets cancelled still
			// overwrites multiAiIndex.
			multiAiIndex = (int) flow.params.get("MULTIAI");
			logger2.d(tag, "variable = Ai index: " + multiAiIndex);
			if (LorvevelSdkManager.INSTANCE.deviceType == DeviceType.EARBUDS
				&& !partnerExisting)
			{
				sendCancel(flow, "Partner is not found.");
				logger2.d(tag, "error = doSetMultiAiStatus: Partner is not found.");
				logger2.d(tag, "function = doSetMultiAiStatus-end");
				break;
			}
			// Reset here so that onAudioPath counts only a partner reload reported during this
			// request.
			partnerNvReloaded = false;
			byte aiIndex = (byte) multiAiIndex;
			boolean withPartner = partnerExisting;
			// With a partner, the relay set and the relay NV reload surround the agent's own set,
			// and the agent's reload stage is queued last. onAudioPath completes the flow on the
			// agent's success only if the partner's success was already seen, so a partner report
			// that arrives after the agent's cannot make the flow succeed.
			if (withPartner)
			{
				mmiMgr.stageQueue.offer(new RelaySetMultiAiStage(mmiMgr, aiIndex));
			}
			mmiMgr.stageQueue.offer(new SetOnOffStage(mmiMgr, aiIndex, 1));
			if (withPartner)
			{
				mmiMgr.stageQueue.offer(new ReloadNvRelayStage(mmiMgr, (short) -3350));
			}
			mmiMgr.stageQueue.offer(new MultiModeStage(mmiMgr, (short) -3350, 5));
			mmiMgr.pollStages();
			logger2.d(tag, "function = doSetMultiAiStatus-end");
			break;
		}

		case SET_GESTURE_STATUS:
			doSetGestureStatus(flow);
			break;

		case GET_GESTURE_STATUS:
			doGetGestureStatus();
			break;

		case RESET_GESTURE_STATUS:
			doResetGestureStatus(flow);
			break;

		case GET_SMART_SWITCH_STATUS:
		{
			logger2.d(tag, "function = doGetSmartSwitchStatus-begin");
			mmiMgr.stageQueue.offer(new MmiStageCommand(mmiMgr, 3));
			mmiMgr.pollStages();
			logger2.d(tag, "function = doGetSmartSwitchStatus-end");
			break;
		}

		case SET_SMART_SWITCH_STATUS:
		{
			logger2.d(tag, "function = doSetSmartSwitchStatus-begin");
			// Only 1 and 2 queue a stage, mapped to GameModeStage false and true. Any other value
			// queues nothing and reports no result here.
			int status = (int) flow.params.get("SMART_SWITCH_STATUS");
			if (status == 1)
			{
				mmiMgr.stageQueue.offer(new GameModeStage(mmiMgr, false));
				mmiMgr.pollStages();
			}
			else if (status == 2)
			{
				mmiMgr.stageQueue.offer(new GameModeStage(mmiMgr, true));
				mmiMgr.pollStages();
			}
			logger2.d(tag, "function = doSetSmartSwitchStatus-end");
			break;
		}

		case SET_DEVICE_NAME:
		{
			logger2.d(tag, "function = setDeviceName-begin");
			// Earbuds need a partner for a rename. Other device types go ahead with only the
			// classic stage when no partner exists.
			if (LorvevelSdkManager.INSTANCE.deviceType == DeviceType.EARBUDS
				&& !partnerExisting)
			{
				sendCancel(flow, "Partner is not found.");
				logger2.d(tag, "error = setDeviceName: Partner is not found.");
				logger2.d(tag, "function = setDeviceName-end");
				break;
			}
			String name = (String) flow.params.get("DEVICE_NAME");
			// Completion depends on partnerExisting. OnRespSuccess ends the flow on the classic
			// stage's success when there is no partner, and on the relay stage's success when
			// there is one.
			boolean withPartner = partnerExisting;
			try
			{
				mmiMgr.stageQueue.offer(new ClassicDeviceNameStage(mmiMgr, name));
				if (withPartner)
				{
					mmiMgr.stageQueue.offer(new RelayDeviceNameStage(mmiMgr, name));
				}
				mmiMgr.pollStages();
			}
			catch (Exception e)
			{
				new Thread(new androidx.activity.h_2(27, mmiMgr)).start();
			}
			logger2.d(tag, "function = setDeviceName-end");
			break;
		}

		case GET_SEALING_STATUS:
		{
			logger2.d(tag, "function = doGetSealingStatus-begin");
			// The partner check runs first, so a headset with no partner is cancelled with the
			// both-earbuds message rather than the headset one.
			if (!partnerExisting)
			{
				logger2.d(tag, "error = doGetSealingStatus: Please check both of earbuds exist.");
				sendCancel(flow, "Please check both of earbuds exist.");
				break;
			}
			LorvevelSdkManager sdkInstance = LorvevelSdkManager.INSTANCE;
			if (sdkInstance.deviceType == DeviceType.HEADSET)
			{
				logger2.d(tag, "error = doGetSealingStatus: Headset doesn't support getSealingStatus. Please use Earbuds instead.");
				sendCancel(flow, "Headset doesn't support getSealingStatus. Please use Earbuds instead.");
				break;
			}
			mmiMgr.stageQueue.offer(new LeakageDetectionStage(mmiMgr));
			mmiMgr.pollStages();
			logger2.d(tag, "function = doGetSealingStatus-end");
			break;
		}

		// Unknown actions report nothing and make the method return false.
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public final void getSmartSwitchStatus(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * The status reaches acceptsMessage under SMART_SWITCH_STATUS, where only the values 1 and 2
	 * act.
	 */
	@Override
	public final void setSmartSwitchStatus(int status, LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("SMART_SWITCH_STATUS", status);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * Exposes the manager built in the constructor, so callers share its stage queue with this
	 * class.
	 */
	@Override
	public final MmiController getLorvevelMmiMgr()
	{
		return mmiMgr;
	}

	@Override
	public final void setDeviceLink(byte[] linkKey, int linkKeyType,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public final void setDeviceName(String name, LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("DEVICE_NAME", name);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_DEVICE_NAME, LorvevelMessageID.DEVICE_NAME, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getDeviceInfo(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_DEVICE_INFO, LorvevelMessageID.DEVICE_INFO, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getBatteryInfo(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_BATTERY_INFO, LorvevelMessageID.BATTERY_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * The target type is stored as DEVICE_CHANNEL. OnRespSuccess later reads both keys back from
	 * the running flow to cache them.
	 */
	@Override
	public final void setFindMyBuds(int targetDeviceType, int behavior,
		LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("DEVICE_CHANNEL", targetDeviceType);
		flowParam.put("BEHAVIOR", behavior);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getFindMyBuds(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getTwsConnectStatus(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_TWS_CONNECT_STATUS, LorvevelMessageID.TWS_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getSealingStatus(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_SEALING_STATUS, LorvevelMessageID.SEALING_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getRunningOTAInfo(LorvevelDeviceListener listener)
	{
		FlowRequest flow = new FlowRequest(
			CommandType.GET_RUNNING_OTA_INFO, LorvevelMessageID.FOTA_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	@Override
	public final void getAncSetting(LorvevelDeviceListener listener)
	{
		logger2.d(tag, "function = getAncSetting-begin");
		FlowRequest flow = new FlowRequest(
			CommandType.GET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
		logger2.d(tag, "function = getAncSetting-end");
	}

	/**
	 * Copies the filter, gain and mode out of the settings when called. The caller's object itself
	 * is not stored in the request.
	 */
	@Override
	public final void setAncSetting(
		LorvevelAncSettings settings,
		boolean toSaveOrNot,
		LorvevelDeviceListener listener)
	{
		logger2.d(tag, "function = setAncSetting-begin");
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("ANC_PASSTHRU_FILTER", settings.getFilter());
		flowParam.put("ANC_PASSTHRU_GAIN", (settings.getGain()));
		flowParam.put("ANC_SAVE_OR_NOT", toSaveOrNot);
		flowParam.put("ANC_FILTER_MODE", settings.getAncMode());
		FlowRequest flow = new FlowRequest(
			CommandType.SET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
		logger2.d(tag, "function = setAncSetting-end");
	}

	@Override
	public final void getMultiAIStatus(LorvevelDeviceListener listener)
	{
		logger2.d(tag, "function = getMultiAIStatus-begin");
		FlowRequest flow = new FlowRequest(
			CommandType.GET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
		logger2.d(tag, "function = getMultiAIStatus-end");
	}

	@Override
	public final void setMultiAIStatus(
		int aiIndex,
		LorvevelDeviceListener listener)
	{
		logger2.d(tag, "function = setMultiAIStatus-begin");
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("MULTIAI", aiIndex);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
		logger2.d(tag, "function = setMultiAIStatus-end");
	}

	@Override
	public final void getLinkHistory(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public final void getPairingModeState(LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	@Override
	public final void setPairingModeState(
		int state,
		LorvevelDeviceListener listener)
	{
		logger2.e(tag, "error = Not Support");
	}

	/**
	 * The command bytes and the response type are read back in acceptsMessage's SEND_CUSTOM_CMD
	 * case.
	 */
	@Override
	public final void sendCustomCommand(
		LorvevelCmdSettings settings,
		LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("SEND_CUSTOM_CMD", settings.getCommand());
		flowParam.put("RESP_CUSTOM_TYPE", settings.getRespType());
		FlowRequest flow = new FlowRequest(
			CommandType.SEND_CUSTOM_CMD, LorvevelMessageID.SEND_CUSTOM_CMD, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * The id selects the reply in onRoleChanged: 255 returns all gestures, 254 the even ids, 253
	 * the odd ids, and any other value that single id. Ids 9 and 10 are left out of the first
	 * three.
	 */
	@Override
	public final void getGestureStatus(
		int gestureId,
		LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("GESTURE", gestureId);
		FlowRequest flow = new FlowRequest(
			CommandType.GET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * The list reaches doSetGestureStatus under GESTURELIST.
	 */
	@Override
	public final void setGestureStatus(
		List<LorvevelGestureSettings> gestureInfos, LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("GESTURELIST", gestureInfos);
		FlowRequest flow = new FlowRequest(
			CommandType.SET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * doResetGestureStatus applies the id. 255 clears every gesture and 254 clears the even ids;
	 * 253, and any other id, clears the odd ids.
	 */
	@Override
	public final void resetGestureStatus(int gestureId, LorvevelDeviceListener listener)
	{
		HashMap<String, Object> flowParam = new HashMap<>();
		flowParam.put("RESET_GESTURE", gestureId);
		FlowRequest flow = new FlowRequest(
			CommandType.RESET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, flowParam, listener);
		LorvevelSdkManager.INSTANCE.addFlow(flow);
	}

	/**
	 * Turns a stage's success, identified by the stage's simple class name, into a result for the
	 * running flow. A stage that matches none of the branches reports nothing from this method.
	 */
	public final void OnRespSuccess(String stageName)
	{
		if (LorvevelSdkManager.runningFlow == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		// The channel and behavior are cached only after the device accepts the find-me stage, so
		// a failed request leaves the previous values in place.
		if (stageName.equals(FindMeStage.class.getSimpleName()))
		{
			logger2.d(tag, "state = OnRespSuccess - MmiStageFindMe");
			LorvevelMyBudsInfo myBuds = new LorvevelMyBudsInfo();
			FlowRequest flowObj = LorvevelSdkManager.runningFlow;
			if (flowObj != null)
			{
				deviceChannel = (int) flowObj.params.get("DEVICE_CHANNEL");
				behavior = (int) LorvevelSdkManager.runningFlow.params.get("BEHAVIOR");
				myBuds.setTargetDeviceChannel(deviceChannel);
				myBuds.setBehavior(behavior);
			}
			LorvevelMyBudsMsg msg = new LorvevelMyBudsMsg(myBuds);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (!partnerExisting && stageName.equals(ClassicDeviceNameStage.class.getSimpleName()))
		{
			logger2.d(tag, "state = OnRespSuccess - SetClassicDeviceName");
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
			FlowRequest flowObj = LorvevelSdkManager.runningFlow;
			if (flowObj != null)
			{
				msg.setMsgContent((String) flowObj.params.get("DEVICE_NAME"));
			}
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (partnerExisting && stageName.equals(RelayDeviceNameStage.class.getSimpleName()))
		{
			logger2.d(tag, "state = OnRespSuccess - SetClassicDeviceNameRelay");
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
			FlowRequest flowObj = LorvevelSdkManager.runningFlow;
			if (flowObj != null)
			{
				msg.setMsgContent((String) flowObj.params.get("DEVICE_NAME"));
			}
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (stageName.equals(DeviceInfoStage.class.getSimpleName()))
		{
			// The read stage completes a flow only when the action is SET_ANC_SETTINGS, and it
			// returns ancSettings as a one-item list.
			logger2.d(tag, "state = OnRespSuccess - MmiStage_WriteNV");
			if (LorvevelSdkManager.runningFlow.action == CommandType.SET_ANC_SETTINGS)
			{
				List<LorvevelAncSettings> ancList = new LinkedList<>();
				ancList.add(ancSettings);
				LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(ancList);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
			}
		}
	}

	/**
	 * Reports the running flow as failed, with the stop message after FAIL:, under the flow's own
	 * message id.
	 */
	public final void onStopped(String message)
	{
		logger2.d(tag, "function = onStopped: " + message);
		FlowRequest flowObj = LorvevelSdkManager.runningFlow;
		if (flowObj == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		LorvevelBaseMsg msg = null;
		if (flowObj != null)
		{
			logger2.d(tag, "onStopped: " + LorvevelSdkManager.runningFlow.action);
			msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
			msg.setMsgContent("FAIL: " + message);
		}
		updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
	}

	/**
	 * Like onStopped, but with STATUS_TIMEOUT, and the content names the action that timed out
	 * instead of a reason.
	 */
	public final void onResponseTimeout()
	{
		FlowRequest flowObj = LorvevelSdkManager.runningFlow;
		if (flowObj == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		LorvevelBaseMsg msg = null;
		if (flowObj != null)
		{
			logger2.d(tag, "error = onResponseTimeout: " + LorvevelSdkManager.runningFlow.action);
			msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
			msg.setMsgContent("TIMEOUT: " + LorvevelSdkManager.runningFlow.action);
		}
		updateResult(LorvevelStatusCode.STATUS_TIMEOUT, msg);
	}

	/**
	 * Only logs. It reports no result and leaves the running flow as it is.
	 */
	@Override
	public void onFlowEnded()
	{
		logger2.d(tag, "function = notifySetKeyMap");
		if (LorvevelSdkManager.runningFlow == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
		}
	}

	/**
	 * Answers GET_GESTURE_STATUS from GestureCache once the last expected side reports: the
	 * partner's report when a partner exists, the agent's report when none does. The agent's
	 * report while a partner exists, or any other role value, makes sameSide false, and nothing is
	 * reported yet.
	 */
	@Override
	public void onRoleChanged(byte role)
	{
		logger2.d(tag, "function = notifyGetKeyMap");
		FlowRequest flowObj = LorvevelSdkManager.runningFlow;
		if (flowObj == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		if (flowObj.action == CommandType.GET_GESTURE_STATUS)
		{
			boolean sameSide = false;
			if (role == DeviceRole2.AGENT.getId())
			{
				sameSide = !partnerExisting;
			}
			else
			{
				sameSide = role == DeviceRole2.PARTNER.getId();
			}
			int gestureId = (int) LorvevelSdkManager.runningFlow.params.get("GESTURE");
			List<GestureEntry> gestureList = new ArrayList<>();
			if (gestureId == 255) // get all gesture info
			{
				// A query for all gestures succeeds even when the filtered list is empty, unlike
				// the one-side and single-id queries below.
				if (sameSide == true)
				{
					for (int i = 0; i < GestureCache.gestureInfoList.size(); i++)
					{
						GestureEntry gestureInfo = GestureCache.gestureInfoList.get(i);
						// DLONG gestures (9, 10) are left out
						if (gestureInfo.gestureId != 9 && gestureInfo.gestureId != 10)
						{
							gestureList.add(gestureInfo);
						}
					}
					logger2.d(tag, "state = GetGestureInfo: return all gesture info: "
						+ gestureListToString(gestureList));
					LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(gestureList));
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				}
			}
			else if (gestureId == 253 || gestureId == 254) // get the gesture info of one side
			{
				if (sameSide == true)
				{
					// 254 selects the even gesture ids, 253 the odd ones
					int id = (gestureId == 254) ? 0 : 1;
					for (int i = 0; i < GestureCache.gestureInfoList.size(); i++)
					{
						GestureEntry gestureInfo = GestureCache.gestureInfoList.get(i);
						int currentGestureId = gestureInfo.gestureId;
						if (currentGestureId != 9 && currentGestureId != 10
							&& currentGestureId % 2 == id)
						{
							GestureEntry entry = new GestureEntry();
							entry.gestureId = currentGestureId;
							entry.actionId = gestureInfo.actionId;
							gestureList.add(entry);
						}
					}
					// Finding no gesture of the requested parity fails the request rather than
					// returning an empty list.
					if (gestureList.size() > 0)
					{
						logger2.d(tag, "variable = GetGestureInfo: total gesture info: "
							+ gestureListToString(GestureCache.gestureInfoList));
						logger2.d(tag, "variable = GetGestureInfo: returned gesture info: "
							+ gestureListToString(gestureList));
						LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(gestureList));
						updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
					}
					else
					{
						logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
						sendFail(
							LorvevelSdkManager.runningFlow,
							"It can't get corresponding gesture action id."
						);
					}
				}
			}
			else if (sameSide == true) // get single gesture info
			{
				boolean successSearchId = false;
				// The first matching entry wins, and a copy holding only its gesture and action
				// ids is returned.
				for (GestureEntry gestureInfo : (List<GestureEntry>) GestureCache.gestureInfoList)
				{
					int currentGestureId = gestureInfo.gestureId;
					if (currentGestureId == gestureId)
					{
						GestureEntry entry = new GestureEntry();
						entry.gestureId = currentGestureId;
						entry.actionId = gestureInfo.actionId;
						gestureList.add(entry);
						successSearchId = true;
						break;
					}
				}
				if (successSearchId)
				{
					logger2.d(tag, "variable = GetGestureInfo: total gesture info: "
						+ gestureListToString(GestureCache.gestureInfoList));
					logger2.d(tag, "variable = GetGestureInfo: returned gesture info: "
						+ gestureListToString(gestureList));
					LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(gestureList));
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				}
				else
				{
					logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
					sendFail(
						LorvevelSdkManager.runningFlow,
						"It can't get corresponding gesture action id."
					);
				}
			}
		}
	}

	/**
	 * The side is stored even when no flow is running, but both device records get their channels
	 * only while a flow runs. The partner always gets the side opposite the agent.
	 */
	@Override
	public void onRhoDone(boolean isAgentRightSide)
	{
		logger2.d(tag, "function = notifyAgentIsRight: " + isAgentRightSide);
		agentIsRight = isAgentRightSide;
		if (LorvevelSdkManager.runningFlow == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		if (isAgentRightSide)
		{
			agentDevice.setChannel(AudioChannel.STEREO_RIGHT);
			partnerDevice.setChannel(AudioChannel.STEREO_LEFT);
		}
		else
		{
			agentDevice.setChannel(AudioChannel.STEREO_LEFT);
			partnerDevice.setChannel(AudioChannel.STEREO_RIGHT);
		}
	}

	/**
	 * Completes gesture and multi-AI writes from per-role success reports; any other running
	 * action is ignored.
	 */
	@Override
	public void onAudioPath(byte role, boolean success)
	{
		logger2.d(tag, "function = notifyReloadNv");
		FlowRequest flowObj = LorvevelSdkManager.runningFlow;
		if (flowObj == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		if (flowObj.action == CommandType.SET_GESTURE_STATUS ||
			LorvevelSdkManager.runningFlow.action == CommandType.RESET_GESTURE_STATUS)
		{
			logger2.d(tag, "function = notifyReloadNv: SetGestureInfo status: "
				+ success + "; role: " + role);
			boolean sameSide;
			if (role == DeviceRole2.AGENT.getId())
			{
				sameSide = !partnerExisting;
			}
			else
			{
				sameSide = role == DeviceRole2.PARTNER.getId();
			}
			// Only the final side's report counts. A result reported by the first side of a
			// two-earbud write is not acted on here.
			if (sameSide == true)
			{
				if (success)
				{
					// On success the merged list becomes the live cache. Both fields then point to
					// the same list object, so a change made through one shows in the other until
					// either field is reassigned.
					GestureCache.gestureInfoList = GestureCache.gestureInfoCombinedList;
					LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettingList(GestureCache.gestureInfoCombinedList));
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				}
				else
				{
					String error = "SetGestureInfo has wrong status =" + success;
					logger2.d(tag, "error = notifySetGestureInfo: " + error);
					sendFail(LorvevelSdkManager.runningFlow, error);
				}
			}
		}
		else if (LorvevelSdkManager.runningFlow != null
			&& LorvevelSdkManager.runningFlow.action == CommandType.SET_MULTI_AI_STATUS)
		{
			// The partner's success only sets the flag. The agent's success reports the index if
			// no partner exists or the partner already succeeded. Any failure, or a role that is
			// neither agent nor partner, fails the flow at once.
			if (role == DeviceRole2.PARTNER.getId() && success)
			{
				partnerNvReloaded = true;
			}
			else if (role == DeviceRole2.AGENT.getId() && success)
			{
				if (!partnerExisting || partnerNvReloaded)
				{
					LorvevelBaseMsg msg = new LorvevelBaseMsg();
					msg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
					msg.setMsgContent(multiAiIndex);
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
				}
				else
				{
					logger2.d(tag, "error = notifyReloadNv: Set AI setting then reload Nv failed.");
					sendFail(
						LorvevelSdkManager.runningFlow,
						"Set AI setting then reload Nv failed.");
				}
			}
			else
			{
				logger2.d(tag, "error = notifyReloadNv: Set AI setting then reload Nv failed.");
				sendFail(LorvevelSdkManager.runningFlow,
					"Set AI setting then reload Nv failed.");
			}
		}
	}

	/**
	 * Stores the firmware identifiers for the reporting role, writing the third value into both
	 * the PID and the MID. With no partner, the agent's report completes the device-info flow. Any
	 * non-agent role completes it with both devices, so when a partner exists the agent's report
	 * only stores its values.
	 */
	@Override
	public void onError(byte role, String fwVid, String fwMid)
	{
		logger2.d(tag, "function = notifyFwInfo: role: " + role);
		if (role == DeviceRole2.AGENT.getId())
		{
			agentDevice.setDeviceVid(fwVid);
			agentDevice.setDevicePid(fwMid);
			agentDevice.setDeviceMid(fwMid);
			if (!partnerExisting)
			{
				List<LorvevelDevice> deviceList = new LinkedList<LorvevelDevice>();
				deviceList.add(agentDevice);
				LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(deviceList);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
			}
		}
		else
		{
			partnerDevice.setDeviceVid(fwVid);
			partnerDevice.setDevicePid(fwMid);
			partnerDevice.setDeviceMid(fwMid);
			List<LorvevelDevice> deviceList = new LinkedList<LorvevelDevice>();
			deviceList.add(agentDevice);
			deviceList.add(partnerDevice);
			LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(deviceList);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
	}

	/**
	 * Stores the firmware version in the matching device record, with any non-agent role going to
	 * the partner, but only while a flow runs. It reports nothing itself.
	 */
	@Override
	public void onDeviceName(byte role, String fwVersion)
	{
		logger2.d(tag, "function = notifyFwVersion: role: " + role + "; version: " + fwVersion);
		if (LorvevelSdkManager.runningFlow == null)
		{
			logger2.d(tag, "state = mRunningFlow is null");
			return;
		}
		if (role == DeviceRole2.AGENT.getId())
		{
			agentDevice.setFirmwareVer(fwVersion);
		}
		else
		{
			partnerDevice.setFirmwareVer(fwVersion);
		}
	}

	/**
	 * Sends the six ANC bytes from buildAncData with command 57740, passing partnerExisting along
	 * with them.
	 */
	public void saveAncSettingToNv()
	{
		logger2.d(tag, "function = saveAncSettingToNv");
		byte[] data = buildAncData();
		mmiMgr.sendCommand(57740, partnerExisting, data);
	}

	/**
	 * Pushes unsolicited status messages to the global listeners; ids that are not listed are
	 * dropped without notice. A message with no id makes the enum switch throw
	 * NullPointerException.
	 */
	public final void updateGlobalResult(
		LorvevelStatusCode statusCode,
		LorvevelBaseMsg msg)
	{
		logger2.d(tag, "function = updateGlobalResult");
		switch (msg.getMsgID())
		{
			case BATTERY_STATUS:
			case ANC_STATUS:
			case TOUCH_STATUS:
			case ADVANCED_PASSTHROUGH_STATUS:
			case ENVIRONMENT_DETECTION_INFO:
			case SHARE_MODE_STATE:
			{
				msg.setPush(true);
				notifyGlobalChanged(statusCode, msg);
				break;
			}
			case TWS_STATUS:
			{
				// This is the only place partnerExisting changes. The content must be a Boolean or
				// the cast throws, and the same value is copied into the manager's flowCancelled
				// field.
				partnerExisting = (boolean) msg.getMsgContent();
				LorvevelSdkManager.INSTANCE.flowCancelled = partnerExisting;
				logger2.d(tag, "variable = mIsPartnerExisting: " + partnerExisting);

				msg.setPush(true);
				notifyGlobalChanged(statusCode, msg);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Turns device notifications into pushed messages; a status id that matches none of the
	 * modules is ignored.
	 */
	@Override
	public void onDeviceStatusUpdate(
		int status,
		int value)
	{
		logger2.d(tag, "function = notifyUpdateDeviceStatus");
		if (status == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue())
		{
			// The raw value is stored as the device mode and mapped back to a filter ordinal. The
			// gain is the last stored ANC or passthrough gain, and any other filter reports 0.0;
			// value 6, for example, maps to PassThrough2 and reports the stored passthrough gain.
			ancSettings.setAncPassthruFilter(value);
			int uiAncFilter = getAncFilterOrdinal();
			List<LorvevelAncSettings> ancList = new LinkedList<>();
			LorvevelAncSettings lorvevelAncSettings = new LorvevelAncSettings();
			lorvevelAncSettings.setFilter(uiAncFilter);
			if (uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal() ||
				uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal() ||
				uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal() ||
				uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal())
			{
				lorvevelAncSettings.setGain(ancSettings.getAncGain());
			}
			else if (uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal() ||
				uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal() ||
				uiAncFilter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal())
			{
				lorvevelAncSettings.setGain(ancSettings.getPassthruGain());
			}
			else
			{
				lorvevelAncSettings.setGain(0.0);
			}
			ancList.add(lorvevelAncSettings);
			LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(ancList);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (status == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue())
		{
			LorvevelBatteryInfo battery = new LorvevelBatteryInfo();
			battery.setMasterLevel(value);
			// Each battery notification fills one level and marks the other two as -1.
			battery.setSlaveLevel(-1);
			battery.setBoxLevel(-1);
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			msg.setMsgContent(battery);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (status == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue())
		{
			LorvevelBatteryInfo battery = new LorvevelBatteryInfo();
			battery.setMasterLevel(-1);
			battery.setSlaveLevel(value);
			battery.setBoxLevel(-1);
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			msg.setMsgContent(battery);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (status == LorvevelNotifyModuleId.NOTIFY_BOX_BATTERY.getValue())
		{
			LorvevelBatteryInfo battery = new LorvevelBatteryInfo();
			battery.setMasterLevel(-1);
			battery.setSlaveLevel(-1);
			battery.setBoxLevel(value);
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			msg.setMsgContent(battery);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
		else if (status == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue())
		{
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.TWS_STATUS);
			// Any non-zero value counts as a connected partner. updateGlobalResult stores it in
			// partnerExisting before the status request below is queued.
			msg.setMsgContent(value != 0);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
			// Queues a TWS status request with no listener, so partner-dependent state is read
			// again right after the change.
			getTwsConnectStatus(null);
		}
		else if (status == LorvevelNotifyModuleId.NOTIFY_TOUCH_STATE.getValue())
		{
			LorvevelBaseMsg msg = new LorvevelBaseMsg();
			msg.setMessageId(LorvevelMessageID.TOUCH_STATUS);
			msg.setMsgContent(value);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
	}

	/**
	 * Queues the NV read stage and polls. For a SET_ANC_SETTINGS flow, OnRespSuccess turns this
	 * stage's success into the result.
	 */
	public void readAncNv()
	{
		logger2.d(tag, "function = readAncNV");
		mmiMgr.stageQueue.offer(new DeviceInfoStage(mmiMgr, 1));
		mmiMgr.pollStages();
	}

	/**
	 * Copies each API setting into a gesture entry, keeping the order; a null list throws.
	 */
	public final ArrayList<GestureEntry> toGestureInfoList(
		List<LorvevelGestureSettings> gestureSettings)
	{
		ArrayList<GestureEntry> gestureInfoList = new ArrayList<>();
		for (int i = 0; i < gestureSettings.size(); i++)
		{
			gestureInfoList.add(new GestureEntry(gestureSettings.get(i).getGestureId(),
				gestureSettings.get(i).getActionId()));
		}
		return gestureInfoList;
	}

	/**
	 * Reverse of toGestureInfoList; every element must be a GestureEntry or the cast throws.
	 */
	public final List<LorvevelGestureSettings> toGestureSettingList(List gestureInfoList)
	{
		List<LorvevelGestureSettings> gestureSettings = new ArrayList<>();
		for (int i = 0; i < gestureInfoList.size(); i++)
		{
			gestureSettings.add(new LorvevelGestureSettings(((GestureEntry) gestureInfoList.get(i)).gestureId,
				((GestureEntry) gestureInfoList.get(i)).actionId));
		}
		return gestureSettings;
	}

	/**
	 * Reports STATUS_FAIL under the given flow's message id, with FAIL: before the text. It still
	 * ends whichever flow is running, because updateResult dispatches runningFlow rather than the
	 * argument.
	 */
	public final void sendFail(FlowRequest flowObj, String message)
	{
		LorvevelBaseMsg msg = new LorvevelBaseMsg();
		msg.setMessageId(flowObj.messageID);
		msg.setMsgContent("FAIL: " + message);
		updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
	}

	/**
	 * Same as sendFail, but with STATUS_CANCEL and a CANCEL: prefix.
	 */
	public final void sendCancel(FlowRequest flowObj, String message)
	{
		LorvevelBaseMsg msg = new LorvevelBaseMsg();
		msg.setMessageId(flowObj.messageID);
		msg.setMsgContent("CANCEL: " + message);
		updateResult(LorvevelStatusCode.STATUS_CANCEL, msg);
	}

	/**
	 * A failed read is reported with no content; otherwise any non-zero status means true.
	 */
	public final void onAutoPauseStatus(byte status)
	{
		LorvevelBaseMsg msg = new LorvevelBaseMsg();
		msg.setMessageId(LorvevelMessageID.AUTO_PAUSE);
		// 0xFF reports a failed read
		if ((status & 0xff) == 255)
		{
			updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
		}
		else
		{
			msg.setMsgContent(status != 0);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
		}
	}

	/**
	 * Maps the filter ordinal to the device mode and records the gains. An ANC filter replaces the
	 * ANC gain and a passthrough filter replaces the passthrough gain, while the other gain keeps
	 * its stored value. PassThrough2 with gain 0.8, for example, stores passthrough gain 0.8 and
	 * mode 6 and leaves the ANC gain alone. A setting outside the enum's range throws
	 * ArrayIndexOutOfBoundsException before anything is stored.
	 */
	public int updateAncFilter(double ancGain, int setting)
	{
		LorvevelAncSettings ancSettings = this.ancSettings;
		int ancPassthruMode = 0;
		double ancSettingValue = ancSettings.getAncGain();
		double passthruSettingValue = ancSettings.getPassthruGain();
		switch (LorvevelAncSettings.UI_ANC_FILTER.values()[setting])
		{
			case ANC1:
				ancSettingValue = ancGain;
				ancPassthruMode = 1;
				break;
			case ANC2:
				ancSettingValue = ancGain;
				ancPassthruMode = 2;
				break;
			case ANC3:
				ancSettingValue = ancGain;
				ancPassthruMode = 3;
				break;
			case ANC4:
				ancSettingValue = ancGain;
				ancPassthruMode = 4;
				break;
			case PassThrough1:
				passthruSettingValue = ancGain;
				ancPassthruMode = 5;
				break;
			case PassThrough2:
				passthruSettingValue = ancGain;
				ancPassthruMode = 6;
				break;
			case PassThrough3:
				passthruSettingValue = ancGain;
				ancPassthruMode = 7;
				break;
			default:
				break;
		}
		ancSettings.setAncGain(ancSettingValue);
		ancSettings.setPassthruGain(passthruSettingValue);
		ancSettings.setAncPassthruFilter(ancPassthruMode);
		ancSettings.setGain(ancGain);
		ancSettings.setFilter(setting);
		return ancPassthruMode;
	}

	/**
	 * Inverse of the mode mapping in updateAncFilter. Modes 0 to 7 give the OFF, ANC1 to ANC4 and
	 * PassThrough1 to PassThrough3 ordinals, and any other mode returns 0.
	 */
	public int getAncFilterOrdinal()
	{
		int uiAncFilter = 0;
		switch (ancSettings.getAncPassthruFilter())
		{
			case 0:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
				break;
			case 1:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
				break;
			case 2:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
				break;
			case 3:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
				break;
			case 4:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
				break;
			case 5:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
				break;
			case 6:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
				break;
			case 7:
				uiAncFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
				break;
			default:
				break;
		}
		return uiAncFilter;
	}

	/**
	 * Hands the result to a ResultDispatcher on a new thread, then always asks the SDK manager to
	 * run the next flow. The lock is tried first without waiting, then for up to 3000 ms. If it
	 * still cannot be taken, or no flow is running, the result is dropped, but the next flow still
	 * starts.
	 */
	public void updateResult(
		LorvevelStatusCode statusCode,
		LorvevelBaseMsg msg)
	{
		logger2.d(tag, "function = updateResult");
		try
		{
			ReentrantLock _lock = LorvevelSdkManager.flowLock;
			if (_lock.tryLock()
				||
				_lock.tryLock(3000L, TimeUnit.MILLISECONDS))
			{
				// The flow is read again under the lock, so the dispatcher gets the flow running
				// at that moment, which can differ from the flow a caller such as sendFail passed
				// in.
				FlowRequest flowObj = LorvevelSdkManager.runningFlow;
				if (flowObj != null)
				{
					new Thread(
						new ResultDispatcher(
							this, flowObj, statusCode, msg, 3)).start();
				}
			}
		}
		catch (Exception e)
		{
			logger2.e(e);
		}
		finally
		{
			// Unlocks only when this thread holds the lock, since the lock may have been refused,
			// or the timed wait may have been interrupted before it was taken.
			if (LorvevelSdkManager.flowLock.isHeldByCurrentThread())
			{
				LorvevelSdkManager.flowLock.unlock();
			}
		}
		LorvevelSdkManager.INSTANCE.runNextFlow();
	}

	/**
	 * Clears the cached gestures before queuing the reads, so the list that onRoleChanged answers
	 * from holds only entries filled in after this call.
	 */
	public void doGetGestureStatus()
	{
		logger2.d(tag, "function = doGetGestureStatus-begin");
		GestureCache.gestureInfoList.clear();
		logger2.d(tag, "variable = mIsPartnerExisting: " + partnerExisting);
		boolean withPartner = partnerExisting;
		mmiMgr.stageQueue.offer(new ClassicDeviceNameStage(mmiMgr));
		if (withPartner)
		{
			mmiMgr.stageQueue.offer(new RelayKeyMapStage(mmiMgr));
		}
		mmiMgr.pollStages();
		logger2.d(tag, "function = doGetGestureStatus-end");
	}

	/**
	 * Builds the merged list for a reset and starts the write with startRho; onAudioPath commits
	 * the list on success.
	 */
	public void doResetGestureStatus(FlowRequest flowObj)
	{
		logger2.d(tag, "function = doResetGestureStatus-begin");
		int gestureId = (int) flowObj.params.get("RESET_GESTURE");
		// 255 resets every gesture by writing an empty list.
		if (gestureId == 255)
		{
			GestureCache.gestureInfoCombinedList = new ArrayList<>();
		}
		else
		{
			logger2.d(tag, "variable = mIsAgentRight: " + agentIsRight);
			// Without a partner, a reset of the partner's side is cancelled: the odd ids (253)
			// when the agent is on the right, the even ids (254) when it is on the left, matching
			// isGestureListValid.
			if ((!partnerExisting && agentIsRight && gestureId == 253) ||
				(!partnerExisting && !agentIsRight && gestureId == 254))
			{
				logger2.d(tag, "error = flowObj: ResetGestureInfo to partner; but partner does not exist.");
				sendCancel(flowObj, "ResetGestureInfo to partner; but partner does not exist.");
				return;
			}
			// 254 resets the even gesture ids, 253 the odd ones
			int resetParity = 1;
			if (gestureId == 254)
			{
				resetParity = 0;
			}
			logger2.d(tag, "variable = Reset gesture ID: " + gestureId);
			logger2.d(tag, "variable = Got Before: gesture info: "
				+ gestureListToString(GestureCache.gestureInfoList));
			ArrayList<GestureEntry> gestureInfoCombinedList = new ArrayList<GestureEntry>();
			for (int i = 0; i < GestureCache.gestureInfoList.size(); i++)
			{
				GestureEntry gestureInfo = GestureCache.gestureInfoList.get(i);
				// Entries of the reset parity are dropped and the rest are kept. For ids 1, 2, 3
				// and 4 with request 254, ids 1 and 3 remain.
				if (gestureInfo.gestureId % 2 != resetParity)
				{
					gestureInfoCombinedList.add(gestureInfo);
				}
			}
			GestureCache.gestureInfoCombinedList = gestureInfoCombinedList;
		}
		logger2.d(tag, "variable = To set after Combined: gesture info: "
			+ gestureListToString(GestureCache.gestureInfoCombinedList));
		logger2.d(tag, "variable = mIsPartnerExisting: " + partnerExisting);
		mmiMgr.startRho(partnerExisting);
		logger2.d(tag, "function = doResetGestureStatus-end");
	}

	/**
	 * Starts pairing, runs start, notify and stop for the agent, then for the partner if one
	 * exists, and sets the roles on the device records. onError builds the device-info result from
	 * these records.
	 */
	public void doGetDeviceInfo()
	{
		logger2.d(tag, "function = doGetDeviceInfo-begin");
		mmiMgr.startPairing();
		mmiMgr.startDevice(DeviceRole2.AGENT);
		mmiMgr.notifyRole(DeviceRole2.AGENT);
		mmiMgr.stopDevice(DeviceRole2.AGENT);
		if (partnerExisting)
		{
			mmiMgr.startDevice(DeviceRole2.PARTNER);
			mmiMgr.notifyRole(DeviceRole2.PARTNER);
			mmiMgr.stopDevice(DeviceRole2.PARTNER);
			agentDevice.setDeviceMAC(agentDevice.getTargetAddr());
			agentDevice.setRole(DeviceRole.TWS_MASTER);
			agentDevice.setConnectable(true);
			// The partner record also takes the agent's target address as its MAC.
			partnerDevice.setDeviceMAC(agentDevice.getTargetAddr());
			partnerDevice.setRole(DeviceRole.TWS_SLAVE);
			partnerDevice.setConnectable(false);
		}
		else
		{
			agentDevice.setRole(DeviceRole.MASTER);
			agentDevice.setConnectable(true);
		}
		logger2.d(tag, "function = doGetDeviceInfo-end");
	}

	public void doGetAutoPlayPauseStatus()
	{
		logger2.d(tag, "function = doGetAutoPlayPauseStatus-begin");
		mmiMgr.stageQueue.offer(new MmiStageCommand(mmiMgr, 5));
		mmiMgr.pollStages();
		logger2.d(tag, "function = doGetAutoPlayPauseStatus-end");
	}

	/**
	 * Replaces the requested gestures and keeps the rest, storing the merged list in
	 * gestureInfoCombinedList before startRho begins the write. onAudioPath commits the list to
	 * gestureInfoList on success.
	 */
	public void doSetGestureStatus(FlowRequest flow)
	{
		logger2.d(tag, "function = doSetGestureStatus-begin");
		List<LorvevelGestureSettings> gestureSettingsList =
			(List<LorvevelGestureSettings>) flow.params.get("GESTURELIST");
		logger2.d(tag, "variable = From API: gesture info: "
			+ gestureListToString(toGestureInfoList(gestureSettingsList)));
		logger2.d(tag, "variable = Got Before: gesture info: "
			+ gestureListToString(GestureCache.gestureInfoList));
		GestureCache.gestureInfoCombinedList = toGestureInfoList(gestureSettingsList);
		// Without a partner, every requested id must be on the agent's side. The check covers only
		// the request, because the merge below has not run yet.
		if (!partnerExisting && !isGestureListValid(GestureCache.gestureInfoCombinedList))
		{
			logger2.d(tag, "error = SetGestureStatus: SetGestureInfo to partner; but partner does not exist.");
			sendCancel(flow, "SetGestureInfo to partner; but partner does not exist.");
			return;
		}
		for (int i = 0; i < GestureCache.gestureInfoCombinedList.size(); i++)
		{
			GestureEntry gestureInfo = GestureCache.gestureInfoCombinedList.get(i);
			String error = "";
			// Ids 9 and 10, and actions 210 and 211, cancel the whole request at the first one
			// found, leaving gestureInfoCombinedList holding the unmerged request.
			if (gestureInfo.gestureId == 9 || gestureInfo.gestureId == 10)
			{
				error = "AB155x doesn't support gesture (DLONG)";
			}
			else if (gestureInfo.actionId == 210 || gestureInfo.actionId == 211)
			{
				error = "AB155x doesn't support gesture action (SHARE_MODE_SWITCH/SHARE_MODE_FOLLOWER_SWITCH)";
			}
			if (error != "")
			{
				logger2.d(tag, "error = SetGestureStatus: " + error);
				sendCancel(flow, error);
				return;
			}
		}
		// keep the current gestures that the request does not replace
		for (int i = 0; i < GestureCache.gestureInfoList.size(); i++)
		{
			// Current ids 1, 2 and 3 with a request for id 2, for example, keep 1 and 3 from the
			// cache, giving the request's 2 followed by 1 and 3.
			boolean isReplaced = true;
			for (int j = 0; j < gestureSettingsList.size(); j++)
			{
				int gestureId = gestureSettingsList.get(j).getGestureId();
				if (gestureId == GestureCache.gestureInfoList.get(i).gestureId)
				{
					isReplaced = false;
					break;
				}
			}
			if (isReplaced == true)
			{
				GestureCache.gestureInfoCombinedList.add(GestureCache.gestureInfoList.get(i));
			}
		}
		logger2.d(tag, "state = To set after Combined: gesture info: "
			+ gestureListToString(GestureCache.gestureInfoCombinedList));
		logger2.d(tag, "variable = mIsPartnerExisting: " + partnerExisting);
		mmiMgr.startRho(partnerExisting);
		logger2.d(tag, "function = doSetGestureStatus-end");
	}

	/**
	 * True when every id is even for an agent on the right, or odd for an agent on the left; an
	 * empty list is valid.
	 */
	public final boolean isGestureListValid(List gestureInfoCombinedList)
	{
		if (agentIsRight == true)
		{
			for (int i = 0; i < gestureInfoCombinedList.size(); i++)
			{
				if (((GestureEntry) gestureInfoCombinedList.get(i)).gestureId % 2 == 1)
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			for (int i = 0; i < gestureInfoCombinedList.size(); i++)
			{
				if (((GestureEntry) gestureInfoCombinedList.get(i)).gestureId % 2 == 0)
				{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Reads the flag stored by setAutoPlayPauseStatus and queues the on/off stage with it.
	 */
	public void doSetAutoPlayPauseStatus(FlowRequest flow)
	{
		logger2.d(tag, "function = doSetAutoPlayPauseStatus-begin");
		boolean enableOrNot = (boolean) flow.params.get("AUTO_PAUSE_ONOFF");
		mmiMgr.stageQueue.offer(new SetOnOffStage(mmiMgr, enableOrNot));
		mmiMgr.pollStages();
		logger2.d(tag, "function = doSetAutoPlayPauseStatus-end");
	}

	/**
	 * Like the other unsupported calls, this reports nothing, so SET_TOUCH_STATUS and
	 * GET_TOUCH_STATUS flows get no result.
	 */
	public void doSetTouchStatus(FlowRequest flow)
	{
		logger2.e(tag, "error = Not Support");
	}

	public void doGetTouchStatus()
	{
		logger2.e(tag, "error = Not Support");
	}

	/**
	 * Builds the six-byte ANC record. Byte 0 is the first byte of the stored ANC data, with its
	 * lowest bit set when a filter mode is active and cleared when the mode is 0. Byte 1 is the
	 * mode, bytes 2-3 the ANC gain and bytes 4-5 the passthrough gain, each in hundredths and in
	 * the byte order ByteUtils.shortToBytes gives. Mode 2 with ANC gain 1.5, for example, puts 2
	 * in byte 1 and 150 in bytes 2-3.
	 */
	public byte[] buildAncData()
	{
		final LorvevelAncSettings ancSettings = this.ancSettings;
		int ancFilter = ancSettings.getAncPassthruFilter();
		double ancGain = ancSettings.getAncGain();
		double passthruGain = ancSettings.getPassthruGain();
		byte[] data = ancSettings.getAncData();
		byte[] result = new byte[6];
		if (ancFilter != 0)
		{
			result[0] = (byte) (data[0] | 0x01);
		}
		else
		{
			result[0] = (byte) (data[0] & 0xfe);
		}
		result[1] = (byte) ancFilter;
		// Gains are narrowed to a short, so values above 327.67 wrap around rather than saturate;
		// 400.0 gives 40000, which becomes -25536.
		byte[] ancGainData = ByteUtils.shortToBytes((short) (ancGain * 100));
		result[2] = ancGainData[0];
		result[3] = ancGainData[1];
		byte[] passthruGainData = ByteUtils.shortToBytes((short) (passthruGain * 100));
		result[4] = passthruGainData[0];
		result[5] = passthruGainData[1];
		return result;
	}

	/**
	 * Returns the text null for a null or empty list. Otherwise entries (1,5) and (2,6), for
	 * example, give <GestureID,ActionID> <1,5> <2,6> with a trailing space.
	 */
	public final String gestureListToString(List gestures)
	{
		String result = "null";
		if (gestures != null && gestures.size() != 0)
		{
			result = "<GestureID,ActionID> ";
			for (GestureEntry appGesture : (List<GestureEntry>) gestures)
			{
				result += "<" + appGesture.gestureId + "," + appGesture.actionId + "> ";
			}
		}
		return result;
	}
}
