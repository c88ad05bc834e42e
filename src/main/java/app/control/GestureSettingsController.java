/*
 * Handles gesture-setting reads, writes and resets, device-info setup and the sealing-status check
 * for a single device or an agent/partner earbud pair. Requests arrive as FlowRequest objects that
 * LorvevelSdkManager queues. acceptsMessage routes each one by action to a do* method, which
 * queues per-device flows on flowController or stages on mmiMgr. Device callbacks then check
 * LorvevelSdkManager.runningFlow and answer through updateResult or sendFail. Gesture state lives
 * in the static GestureStore.gestureList, the current list, and GestureStore.newGestureList, the
 * list being written, which replaces the current one only after the device confirms a successful
 * write.
 */
package app.control;

import android.media.MediaPlayer;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;

import app.command.TaskDispatcher;
import app.device.DeviceRole2;
import app.dispatch.ResultDispatcher;
import app.flow.FlowController;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import app.gesture.GestureStore;
import app.mmi.LeakageDetectionStage;
import app.mmi2.DeviceSettings;
import app.mmi2.GetGestureInfoFlow;
import app.mmi2.GetPartnerGestureFlow;
import app.gesture.GestureEntry;
import app.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Callbacks from the MMI layer reach this controller because the constructor registers it as a
 * listener under its tag. Every callback that acts on a request first checks that a flow is
 * running.
 */
public final class GestureSettingsController extends Ab1568DeviceControl implements MmiListener {
    public MediaPlayer mediaPlayer = null;

    /**
     * Created from mmiConnection in the constructor. It owns the listener registry this controller
     * joins and the flow queue that the gesture reads and writes use.
     */
    public final FlowController flowController;

    public GestureSettingsController(LorvevelConnector context) {
        super(context);
        tag = "AB158xDeviceControl";
        flowController = new FlowController(this.mmiConnection);

        // This copy of the tag, set just above, is the key the controller is registered under.
        String tag = this.tag;
        MmiListenerManager mgr = this.flowController.listenerManager;
        // Holding the manager's monitor keeps the presence check and the put together, so
        // concurrent registrations cannot interleave between them.
        synchronized (mgr) {
            if (tag != null) {
                if (!mgr.listeners.contains(tag)) {
                    mgr.logger.d("LorvevelMmiListenerMgr", "addListener: tag = ".concat(tag));
                    mgr.listeners.put(tag, this);
                }
            }
        }

        // Set only after registration, so the controller is listening before any flow is marked as
        // ready to run.
        this.flowController.initialized = true;
    }

    @Override
    public final void updateResult(LorvevelStatusCode status, LorvevelBaseMsg result) {
        logger2.d(tag, "function = updateResult");
        try {
            boolean b = false;
            ReentrantLock mFlowLock = LorvevelSdkManager.flowLock;
            // Tries a non-blocking lock first, then waits up to 3000 ms. If both attempts fail, b
            // stays false and the result is not dispatched, but the next flow is still started
            // below.
            if (mFlowLock.tryLock() || mFlowLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                b = true;
            }
            if (b) {
                FlowRequest mRunningFlow = LorvevelSdkManager.runningFlow;
                if (mRunningFlow != null) {
                    // Delivery runs on its own thread, which captures the running flow and the
                    // result. The callback thread therefore does not run the listener code while
                    // holding flowLock.
                    new Thread(new ResultDispatcher(this, mRunningFlow, status, result, 3)).start();
                    CommandType opCode = LorvevelSdkManager.runningFlow.action;
                    // The sealing-status action also starts a TaskDispatcher with this controller
                    // once its result has been handed off.
                    if (opCode == CommandType.GET_SEALING_STATUS_WITH_MUSIC) {
                        new Thread(new TaskDispatcher(5, this)).start();
                    }
                }
            }
        } catch (Exception e) {
            logger2.e(e);
        } finally {
            // Unlocks only if this thread holds the lock. The lock may never have been taken, and
            // unlocking a ReentrantLock you do not hold throws IllegalMonitorStateException.
            if (LorvevelSdkManager.flowLock.isHeldByCurrentThread()) {
                LorvevelSdkManager.flowLock.unlock();
            }
        }
        // Runs outside the lock and on every path, including a failed lock or an exception, so the
        // queue keeps moving.
        LorvevelSdkManager.INSTANCE.runNextFlow();
    }

    @Override
    public final void onFlowEnded() {
        logger2.d(tag, "function = notifySetKeyMap");
        // Only logs; it changes no state.
        if (LorvevelSdkManager.runningFlow == null) {
            logger2.d(tag, "state = mRunningFlow is null");
        }
    }

    @Override
    public final void onRoleChanged(byte role) {
        logger2.d(tag, "function = notifyGetKeyMap");
        FlowRequest runningFlow = LorvevelSdkManager.runningFlow;
        if (runningFlow == null) {
            logger2.d(tag, "state = mRunningFlow is null");
            return;
        }

        CommandType opCode = runningFlow.action;
        // Only a gesture read is answered here; other running actions ignore this callback.
        if (opCode == CommandType.GET_GESTURE_STATUS) {
            boolean b = false;
            // Picks the reply that completes the read: the agent's reply when no partner exists,
            // otherwise the partner's. doGetGestureStatus queues the agent flow before the partner
            // flow, so with two earbuds the agent's reply is ignored and the answer is built once
            // the partner has reported.
            boolean isAgentCallback = role == app.device.DeviceRole2.AGENT.getId()
                    ? !partnerExisting
                    : (role == app.device.DeviceRole2.PARTNER.getId());

            if (isAgentCallback) {
                b = true;
            } else {
                b = false;
            }

            // The request must carry an Integer under "GESTURE"; unboxing a missing value throws
            // NullPointerException.
            final int gestureId = (Integer) LorvevelSdkManager.runningFlow.params.get("GESTURE");
            List<GestureEntry> retList = new ArrayList<>();

            // 255: all gestures; 254 / 253: gestures with even / odd ids
            if (gestureId == 255) {
                if (b) {
                    logger2.d(tag, "state = GetGestureInfo: return all gesture info: " + gestureListToString(GestureStore.gestureList));
                    // Returns the whole stored list with no copying or filtering, and succeeds
                    // even when the list is empty.
                    LorvevelGestureMsg rsp = new LorvevelGestureMsg(toGestureSettingList(GestureStore.gestureList));
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, rsp);
                }
            } else if (gestureId == 254 || gestureId == 253) {
                if (b) {
                    boolean foundGesture = false;
                    for (GestureEntry entry : (List<GestureEntry>) GestureStore.gestureList) {
                        // For example, with gestureId 254 an entry with id 4 is kept and id 3 is
                        // skipped. With 253 it is the other way round.
                        boolean shouldAdd = gestureId == 254
                                ? entry.gestureId % 2 == 0
                                : entry.gestureId % 2 == 1;

                        if (shouldAdd) {
                            // The copy carries only gestureId and actionId, so the response does
                            // not share entries with GestureStore.
                            GestureEntry copy = new GestureEntry();
                            copy.gestureId = entry.gestureId;
                            copy.actionId = entry.actionId;
                            retList.add(copy);
                            foundGesture = true;
                        }
                    }

                    if (foundGesture) {
                        logger2.d(tag, "state = GetGestureInfo: total gesture info: " + gestureListToString(GestureStore.gestureList));
                        logger2.d(tag, "state = GetGestureInfo: returned gesture info: " + gestureListToString(retList));

                        LorvevelGestureMsg rsp = new LorvevelGestureMsg(toGestureSettingList(retList));
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, rsp);
                    } else {
                        logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
                        // No entry of the requested parity fails the running flow instead of
                        // returning an empty list.
                        sendFail(LorvevelSdkManager.runningFlow, "It can't get corresponding gesture action id.");
                    }
                }
            } else {
                if (b) {
                    boolean foundGesture = false;
                    for (GestureEntry entry : (List<GestureEntry>) GestureStore.gestureList) {
                        // Takes the first matching entry and stops. For example, a request for id
                        // 6 returns at most one entry even if 6 appears twice.
                        if (entry.gestureId == gestureId) {
                            GestureEntry copy = new GestureEntry();
                            copy.gestureId = entry.gestureId;
                            copy.actionId = entry.actionId;
                            retList.add(copy);
                            foundGesture = true;
                            break;
                        }
                    }

                    if (foundGesture) {
                        logger2.d(tag, "state = GetGestureInfo: total gesture info: " + gestureListToString(GestureStore.gestureList));
                        logger2.d(tag, "state = GetGestureInfo: returned gesture info: " + gestureListToString(retList));

                        LorvevelGestureMsg rsp = new LorvevelGestureMsg(toGestureSettingList(retList));
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, rsp);
                    } else {
                        logger2.d(tag, "error = notifyGetGestureInfo: It can't get corresponding gesture action id.");
                        sendFail(LorvevelSdkManager.runningFlow, "It can't get corresponding gesture action id.");
                    }
                }
            }
        }
    }

    @Override
    public final void onRhoDone(boolean right) {
        logger2.d(tag, "function = notifyAgentIsRight: " + right);
        // Both copies of the side are updated before the running-flow check, so the side is
        // recorded even when no flow is running.
        agentIsRight = right;
        DeviceSettings.agentIsRight = right;
        if (LorvevelSdkManager.runningFlow == null) {
            logger2.d(tag, "state = mRunningFlow is null");
            return;
        }
        // The agent gets the channel for its own side and the partner the opposite one. For
        // example, right = true puts the agent on STEREO_RIGHT and the partner on STEREO_LEFT.
        if (right) {
            agentDevice.setChannel(AudioChannel.STEREO_RIGHT);
            partnerDevice.setChannel(AudioChannel.STEREO_LEFT);
        } else {
            agentDevice.setChannel(AudioChannel.STEREO_LEFT);
            partnerDevice.setChannel(AudioChannel.STEREO_RIGHT);
        }
    }

    @Override
    public final void onDeviceName(byte device, String deviceName) {
        logger2.d(tag, "function = notifyFwVersion: role: " + (int) device + "; version: " + deviceName);
        if (LorvevelSdkManager.runningFlow == null) {
            logger2.d(tag, "state = mRunningFlow is null");
            return;
        }
        // Only the agent's id is tested; any other device value is treated as the partner.
        if (device == app.device.DeviceRole2.AGENT.getId()) {
            agentDevice.setFirmwareVer(deviceName);
            if (!partnerExisting) {
                // With no partner, the agent's name alone marks the agent ready.
                flowController.notifyDeviceReady(app.device.DeviceRole2.AGENT);
            }
        } else {
            partnerDevice.setFirmwareVer(deviceName);
            if (partnerExisting) {
                // With a partner, both devices are marked ready only once the partner's name
                // arrives; the agent's name in that case only stores its value.
                flowController.notifyDeviceReady(app.device.DeviceRole2.AGENT);
                flowController.notifyDeviceReady(app.device.DeviceRole2.PARTNER);
            }
        }
    }

    @Override
    public final void getSealingStatusWithMusic(String path, LorvevelDeviceListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // acceptsMessage reads the path back under this same key when the queued request runs.
        params.put("SEALING_MUSIC_PATH", path);
        FlowRequest req = new FlowRequest(CommandType.GET_SEALING_STATUS_WITH_MUSIC,
                LorvevelMessageID.SEALING_STATUS, params, listener);
        LorvevelSdkManager.INSTANCE.addFlow(req);
    }

    @Override
    public final void onError(byte transport, String method, String reason) {
        logger2.d(tag, android.support.v4.media.c_2.e("function = notifyFwInfo: role: ", transport));
        // Logs the transport, then leaves all handling to the superclass.
        super.onError(transport, method, reason);
    }

    @Override
    public final void onAudioPath(byte role, boolean success) {
        logger2.d(tag, "function = notifyReloadNv");
        FlowRequest runningFlow = LorvevelSdkManager.runningFlow;
        if (runningFlow == null) {
            logger2.d(tag, "state = mRunningFlow is null");
            return;
        }

        // A set and a reset both finish here, because the reset also ends by running the write
        // flow.
        if (runningFlow.action == CommandType.SET_GESTURE_STATUS || LorvevelSdkManager.runningFlow.action == CommandType.RESET_GESTURE_STATUS) {
            android.support.v4.media.c_2.q(role,
                    new StringBuilder("function = notifyReloadNv: SetGestureInfo status: ").append(success).append("; role: "),
                    logger2, tag);

            // Same rule as in onRoleChanged: the agent's report counts only when there is no
            // partner, otherwise the partner's report counts.
            boolean eventCallbackTarget = (role == DeviceRole2.AGENT.getId())
                    ? !partnerExisting
                    : (role == DeviceRole2.PARTNER.getId());

            if (eventCallbackTarget) {
                // On failure, newGestureList is left uncommitted and gestureList keeps its
                // previous contents.
                if (!success) {
                    String error = "SetGestureInfo has wrong status:" + success;
                    android.support.v4.media.c_2.y("error = notifySetGestureInfo: ", error, logger2, tag);
                    sendFail(LorvevelSdkManager.runningFlow, error);
                    return;
                }
                // The commit makes gestureList refer to the same list object as newGestureList, so
                // later reads return exactly what was written.
                GestureStore.gestureList = GestureStore.newGestureList;
                LorvevelGestureMsg rsp = new LorvevelGestureMsg(toGestureSettingList(GestureStore.newGestureList));
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, rsp);
            }
        } else if (LorvevelSdkManager.runningFlow != null && LorvevelSdkManager.runningFlow.action == CommandType.SET_MULTI_AI_STATUS) {
            // A successful partner reload is only recorded; the response is sent when the agent
            // reports.
            if (role == app.device.DeviceRole2.PARTNER.getId() && success) {
                partnerNvReloaded = true;
            } else if (role == app.device.DeviceRole2.AGENT.getId() && success) {
                // The agent completes the request when there is no partner or the partner already
                // reloaded. This expects the partner to report before the agent.
                if (!partnerExisting || partnerNvReloaded) {
                    LorvevelBaseMsg rsp = new LorvevelBaseMsg();
                    rsp.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    rsp.setMsgContent(multiAiIndex);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, rsp);
                } else {
                    logger2.d(tag, "error = notifyReloadNv: Set AI setting then reload Nv failed.");
                    sendFail(LorvevelSdkManager.runningFlow, "Set AI setting then reload Nv failed.");
                }
            } else {
                // Any failed report, or a role that is neither agent nor partner, fails the
                // running flow.
                logger2.d(tag, "error = notifyReloadNv: Set AI setting then reload Nv failed.");
                sendFail(LorvevelSdkManager.runningFlow, "Set AI setting then reload Nv failed.");
            }
        }
    }

    @Override
    public final boolean acceptsMessage(FlowRequest message) {
        logger2.d(tag, "function = execFlow");
        // Returns true for each action handled in this switch, even when it ends in a cancel;
        // other actions take the superclass's answer.
        boolean b = true;
        switch (message.action) {
            case GET_GESTURE_STATUS:
                doGetGestureStatus();
                break;
            case SET_GESTURE_STATUS:
                doSetGestureStatus(message);
                break;
            case RESET_GESTURE_STATUS:
                doResetGestureStatus(message);
                break;
            case GET_DEVICE_INFO:
                doGetDeviceInfo();
                break;

            case GET_SEALING_STATUS_WITH_MUSIC: {
                logger2.d(tag, "function = doGetSealingStatus-begin");

                if (!partnerExisting) {
                    //earbuds 要確認兩顆都有連線，否則報錯
                    logger2.d(tag, "error = doGetSealingStatusWithMusic: Please check both of earbuds exist.");
                    sendCancel(message, "Please check both of earbuds exist.");
                } else if (LorvevelSdkManager.INSTANCE.deviceType == DeviceType.HEADSET) {
                    //headset 不支援
                    logger2.d(tag, "error = doGetSealingStatusWithMusic: Headset doesn't support getSealingStatusWithMusic. " +
                            "Please use Earbuds instead.");
                    sendCancel(message, "Headset doesn't support getSealingStatusWithMusic. " +
                            "Please use Earbuds instead.");
                } else {
                    // The path saved by getSealingStatusWithMusic; existence is checked on the
                    // file system before use.
                    String musicPath = (String) message.params.get("SEALING_MUSIC_PATH");
                    File file = new File(musicPath);
                    if (!file.exists()) {
                        //確認檔案真的存在
                        String error = LogUtils.concat("Music file is not found: ", musicPath);
                        android.support.v4.media.c_2.y("error = doGetSealingStatusWithMusic: ", error, logger2, tag);
                        sendCancel(message, error);
                    } else {
                        String musicFile = (String) message.params.get("SEALING_MUSIC_PATH");
                        // The started runnable gets this controller, the value 20 and the file
                        // path. Detection is then queued as a LeakageDetectionStage and the stage
                        // queue is polled.
                        new Thread(new android.support.v4.media.h_2(this, 20, musicFile)).start();

                        android.support.v4.media.c_2.y("state = start music for sealing status: ", musicPath, logger2, tag);
                        mmiMgr.stageQueue.offer(new LeakageDetectionStage(mmiMgr));
                        mmiMgr.pollStages();
                        // No result is sent from here; it arrives later through updateResult,
                        // which also starts the TaskDispatcher for this action.
                        logger2.d(tag, "function = doGetSealingStatus-end");
                    }
                }
                break;
            }
            default:
                b = super.acceptsMessage(message);
                break;
        }
        return b;
    }

    @Override
    public final void doGetDeviceInfo() {
        logger2.d(tag, "function = doGetDeviceInfo-begin");

        // The agent is started and told its role before the partner, so the agent is always set up
        // first.
        mmiMgr.startPairing();
        mmiMgr.startDevice(app.device.DeviceRole2.AGENT);
        mmiMgr.notifyRole(app.device.DeviceRole2.AGENT);

        if (partnerExisting) {
            mmiMgr.startDevice(app.device.DeviceRole2.PARTNER);
            mmiMgr.notifyRole(app.device.DeviceRole2.PARTNER);

            // Both devices get the agent's target address as their MAC. The agent is the
            // connectable TWS master and the partner is a non-connectable TWS slave.
            agentDevice.setDeviceMAC(agentDevice.getTargetAddr());
            agentDevice.setRole(DeviceRole.TWS_MASTER);
            agentDevice.setConnectable(true);

            partnerDevice.setDeviceMAC(agentDevice.getTargetAddr());
            partnerDevice.setRole(DeviceRole.TWS_SLAVE);
            partnerDevice.setConnectable(false);
        } else {
            // Without a partner the agent is a plain master, and partnerDevice is left untouched.
            agentDevice.setRole(DeviceRole.MASTER);
            agentDevice.setConnectable(true);
        }

        // No result is reported here.
        logger2.d(tag, "function = doGetDeviceInfo-end");
    }

    @Override
    public final void doGetGestureStatus() {
        logger2.d(tag, "function = doGetGestureStatus-begin");

        // Cleared first so that the per-device flows rebuild the list that onRoleChanged reads
        // once the last device replies.
        GestureStore.gestureList.clear();
        android.support.v4.media.c_2.B(new StringBuilder("variable = mIsPartnerExisting: "), partnerExisting, logger2, tag);

        // queue the agent's gesture query, and the partner's if it exists
        ConcurrentLinkedQueue queue = flowController.flowQueue;
        queue.offer(new GetGestureInfoFlow(flowController));
        if (partnerExisting) {
            queue.offer(new GetPartnerGestureFlow(flowController));
        }
        // Starts the queued flows only after all of them are queued, so the agent and partner
        // queries run in order.
        flowController.startFlow();

        logger2.d(tag, "function = doGetGestureStatus-end");
    }

    @Override
    public final void doResetGestureStatus(FlowRequest cmd) {
        logger2.d(tag, "function = doResetGestureStatus-begin");

        // The value must be present under "RESET_GESTURE". A value of 255 resets every gesture by
        // writing an empty list.
        int parameter = (Integer) cmd.params.get("RESET_GESTURE");
        if (parameter == 255) {
            GestureStore.newGestureList = new ArrayList<>();
        } else {
            android.support.v4.media.c_2.B(new StringBuilder("variable = mIsAgentRight: "), agentIsRight, logger2, tag);

            // 254 selects the left side and 253 the right side. If the selected side belongs to
            // the missing partner (253 with the agent on the right, 254 with it on the left), the
            // request is cancelled and nothing is written.
            if ((!partnerExisting && agentIsRight && parameter == 253) ||
                    (!partnerExisting && !agentIsRight && parameter == 254)) {
                logger2.d(tag, "error = flowObj: ResetGestureInfo to partner; but partner does not exist.");
                sendCancel(cmd, "ResetGestureInfo to partner; but partner does not exist.");
                return;
            }

            // Any value other than 254 and 255 clears odd ids, the same as 253.
            boolean leftGestureSelected = parameter == 254;
            android.support.v4.media.c_2.x("variable = Reset gesture ID: ", parameter, logger2, tag);

            logger2.d(tag, "variable = Got Before: gesture info: " + gestureListToString(GestureStore.gestureList));

            List<GestureEntry> currentList = (List<GestureEntry>) GestureStore.gestureList;
            List<GestureEntry> updatedList = new ArrayList<>();
            for (int index = 0; index < currentList.size(); ++index) {
                // Keeps only entries whose id parity differs from the cleared side. For example,
                // ids 1, 2, 3, 4 with parameter 254 leave 1 and 3.
                if (currentList.get(index).gestureId % 2 != (leftGestureSelected ? 0 : 1)) {
                    updatedList.add(currentList.get(index));
                }
            }
            GestureStore.newGestureList = updatedList;
        }

        logger2.d(tag, "variable = To set after Combined: gesture info: " + gestureListToString(GestureStore.newGestureList));

        android.support.v4.media.c_2.B(new StringBuilder("variable = mIsPartnerExisting: "), partnerExisting, logger2, tag);
        // Writes the new list to the device or devices. gestureList is replaced only when
        // onAudioPath confirms success.
        flowController.makeFlow_setGestureStatus(partnerExisting);

        logger2.d(tag, "function = doResetGestureStatus-end");
    }

    @Override
    public final void doSetGestureStatus(FlowRequest message) {
        logger2.d(tag, "function = doSetGestureStatus-begin");

        // The request's settings, converted below; their order comes first in the list that gets
        // written.
        List<LorvevelGestureSettings> gestureList = (List<LorvevelGestureSettings>) message.params.get("GESTURELIST");

        logger2.d(tag, "variable = From API: gesture info: " + gestureListToString(toGestureInfoList(gestureList)));
        logger2.d(tag, "variable = Got Before: gesture info: " + gestureListToString(GestureStore.gestureList));

        GestureStore.newGestureList = toGestureInfoList(gestureList);

        // A single device rejects a list that fails isGestureListValid, and the request is
        // cancelled before anything is merged or written.
        if (!partnerExisting && !isGestureListValid(GestureStore.newGestureList)) {
            logger2.d(tag, "error = SetGestureStatus: SetGestureInfo to partner; but partner does not exist.");
            sendCancel(message, "SetGestureInfo to partner; but partner does not exist.");
            return;
        }

        // keep the current gestures that the request does not change
        for (int index = 0; index < GestureStore.gestureList.size(); ++index) {
            // Stored entries whose id the request does not mention are appended. For example,
            // stored ids {1, 2} and requested {2} give the requested 2 followed by the stored 1.
            boolean gestureDoesNotExist = true;
            for (int gestureIdBeforeIndex = 0; gestureIdBeforeIndex < gestureList.size(); ++gestureIdBeforeIndex) {
                if (gestureList.get(gestureIdBeforeIndex).getGestureId() == ((GestureEntry) GestureStore.gestureList.get(index)).gestureId) {
                    gestureDoesNotExist = false;
                    break;
                }
            }

            if (gestureDoesNotExist) {
                // The stored entry object itself is appended, not a copy.
                GestureStore.newGestureList.add(GestureStore.gestureList.get(index));
            }
        }

        logger2.d(tag, "variable = To set after Combined: gesture info: " + gestureListToString(GestureStore.newGestureList));

        android.support.v4.media.c_2.B(new StringBuilder("variable = mIsPartnerExisting: "), partnerExisting, logger2, tag);

        // The commit happens only after onAudioPath reports a successful write from the device
        // that completes the request.
        flowController.makeFlow_setGestureStatus(partnerExisting);

        logger2.d(tag, "function = doSetGestureStatus-end");
    }
}
