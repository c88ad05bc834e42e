/*
 * Fans MMI events out to the listeners held in a shared ConcurrentHashMap, turning device replies
 * into results for the running flow. One instance is shared through the static instance field,
 * which the MmiManager constructor creates under lock and whose map MmiManager.destroy clears.
 * Each notify method walks the map's values; most cast the listener to AB155xDeviceControl and
 * read or write its state, such as partnerExisting, multiAiIndex, device names and ANC settings.
 * Several methods act only while LorvevelSdkManager.runningFlow is non-null, reporting through
 * updateResult or sendFail and otherwise just logging.
 */
package mmi;

import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.control.CommandType;

import app.device.DeviceRole2;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import logging.LogUtils;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class MmiListenerManager {

    /**
     * Shared instance, created on demand by the MmiManager constructor while holding lock.
     */
    public static MmiListenerManager instance = null;
    public static final Object lock = new Object();
    public final LorvevelLogger logger;
    /**
     * Raw map whose values are cast to MmiListener, and in most notify methods to
     * AB155xDeviceControl, so a value of another type throws ClassCastException there.
     */
    public final ConcurrentHashMap listeners;

    public MmiListenerManager() {
        this.logger = LorvevelLogger.getInstance();
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * Logs the reason, then forwards it to each control's onStopped.
     */
    public final void notifyStopped(String reason) {
        this.logger.d("LorvevelMmiListenerMgr", LogUtils.concat("onStopped: ", reason));
        // Iteration over a ConcurrentHashMap view is weakly consistent: listeners added or removed
        // during a notify may or may not be visited, and no ConcurrentModificationException is
        // thrown.
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                ((AB155xDeviceControl)listener).onStopped(reason);
            }
        }

    }

    /**
     * Reports role to every listener through onRoleChanged.
     */
    public final void notifyDeviceStates(byte role, ArrayList deviceInfo) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                listener.onRoleChanged(role);
            }
        }

    }

    /**
     * Tells each control that the step named by dataId succeeded; MmiManager.onStageFinished
     * passes a finished stage's tag here.
     */
    public final void notifySuccess(String dataId) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                ((AB155xDeviceControl)listener).OnRespSuccess(dataId);
            }
        }

    }

    /**
     * Logs the raw byte as hex, then lets reportAutoPause turn it into an AUTO_PAUSE result for
     * each control.
     */
    public final void notifyIrOnOff(byte onOff) {
        String hex = ByteUtils.toHex(onOff);
        String msg = "notifyIrOnOff: " + hex;
        this.logger.d("LorvevelMmiListenerMgr", msg);
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                reportAutoPause((AB155xDeviceControl) listener, onOff);
            }
        }

    }

    /**
     * Forwards a response timeout to each control's onResponseTimeout.
     */
    public final void notifyResponseTimeout() {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                ((AB155xDeviceControl)listener).onResponseTimeout();
            }
        }

    }

    /**
     * Collects the AI index from agent and partner and reports one MULTI_AI_STATUS result to the
     * running flow.
     */
    public final void notifyVaIndex(byte target, byte aiIndex) {
        Iterator iterator = this.listeners.values().iterator();

        // The outer loop runs once: the inner loop drains the iterator and the return follows.
        while(true) {
            while(iterator.hasNext()) {
                MmiListener listener = (MmiListener)iterator.next();
                if (listener != null) {
                    AB155xDeviceControl control = (AB155xDeviceControl)listener;
                    control.logger2.d(control.tag, "function = notifyGetVaIndex");
                    if (LorvevelSdkManager.runningFlow != null) {
                        // The agent's index is kept in multiAiIndex so a later partner report can
                        // be compared with it; when a partner exists, the result waits for that
                        // report.
                        if (target == DeviceRole2.AGENT.getId()) {
                            // Without a partner the agent's setting is reported directly
                            if (!control.partnerExisting) {
                                LorvevelBaseMsg resp = new LorvevelBaseMsg();
                                resp.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                                resp.setMsgContent((int) aiIndex);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, resp);
                            }

                            control.multiAiIndex = aiIndex;
                        } else if (target == DeviceRole2.PARTNER.getId()) {
                            // Example: agent reported 1, partner reports 1, so success with
                            // content 1; partner reports 2 instead, so the running flow fails. A
                            // target that is neither agent nor partner is ignored.
                            if (aiIndex == control.multiAiIndex) {
                                LorvevelBaseMsg resp = new LorvevelBaseMsg();
                                resp.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                                resp.setMsgContent((int) aiIndex);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, resp);
                            } else {
                                LorvevelLogger controlLogger = control.logger2;
                                String tag = control.tag;
                                String message = "error = notifyGetVaIndex: Agent and Partner have the different AI setting.";
                                controlLogger.d(tag, message);
                                control.sendFail(LorvevelSdkManager.runningFlow, "Agent and Partner have the different AI setting.");
                            }
                        }
                    } else {
                        control.logger2.d(control.tag, "state = mRunningFlow is null");
                    }
                }
            }

            return;
        }
    }

    /**
     * Records whether a partner is present on every control and answers a pending TWS status
     * query.
     */
    public final void notifyPartnerExisting(boolean exist) {
        Iterator iterator = this.listeners.values().iterator();

        while(true) {
            while(iterator.hasNext()) {
                MmiListener listener = (MmiListener)iterator.next();
                if (listener != null) {
                    AB155xDeviceControl control = (AB155xDeviceControl)listener;
                    control.logger2.d(control.tag, "function = notifyPartnerIsExisting");
                    control.partnerExisting = exist;
                    // The SDK manager's flowCancelled flag mirrors partnerExisting and is written
                    // whether or not a flow is running.
                    LorvevelSdkManager.instance.flowCancelled = control.partnerExisting;
                    if (LorvevelSdkManager.runningFlow != null) {
                        // Only a running GET_TWS_CONNECT_STATUS flow gets a TWS_STATUS reply;
                        // other flows just see the flags updated.
                        if (LorvevelSdkManager.runningFlow.action == CommandType.GET_TWS_CONNECT_STATUS) {
                            LorvevelBaseMsg resp = new LorvevelBaseMsg();
                            resp.setMessageId(LorvevelMessageID.TWS_STATUS);
                            resp.setMsgContent(control.partnerExisting);
                            control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, resp);
                        }
                    } else {
                        control.logger2.d(control.tag, "state = mRunningFlow is null");
                    }
                }
            }

            return;
        }
    }

    /**
     * Converts role to its byte id before calling onDeviceName.
     */
    public final void notifyRoleDeviceName(app.device.DeviceRole2 role, String name) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                listener.onDeviceName(role.getId(), name);
            }
        }

    }

    /**
     * Stores a reported name on the agent or partner device of each control while a flow is
     * running.
     */
    public final void notifyDeviceName(byte role, boolean isDefault, String deviceName) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                AB155xDeviceControl control = (AB155xDeviceControl)listener;
                LorvevelLogger controlLogger = control.logger2;
                String tag = control.tag;
                String message = "function = notifyDeviceName: role: " + role + "; deviceName: " + deviceName + "; isDefault: " + isDefault;
                controlLogger.d(tag, message);
                if (LorvevelSdkManager.runningFlow != null) {
                    // An empty name is skipped unless it is the default name, so an empty user
                    // name leaves the stored name unchanged; deviceName must not be null because
                    // length() is called on it.
                    if (deviceName.length() == 0 && !isDefault) {
                        continue;
                    }

                    // Any role id other than the agent's goes to partnerDevice.
                    if (role == DeviceRole2.AGENT.getId()) {
                        control.agentDevice.setDeviceName(deviceName);
                    } else {
                        control.partnerDevice.setDeviceName(deviceName);
                    }
                } else {
                    control.logger2.d(control.tag, "state = mRunningFlow is null");
                }
            }
        }

    }

    /**
     * Reports the game mode state to the running flow as SMART_SWITCH_STATUS.
     */
    public final void notifyGameMode(boolean isGameMode) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                AB155xDeviceControl control = (AB155xDeviceControl)listener;
                control.logger2.d(control.tag, "function = onGameModeStateChanged");
                if (LorvevelSdkManager.runningFlow != null) {
                    LorvevelBaseMsg resp = new LorvevelBaseMsg();
                    resp.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
                    // Game mode maps to content 2, otherwise 1.
                    int v = isGameMode ? 2 : 1;
                    resp.setMsgContent(v);
                    control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, resp);
                } else {
                    control.logger2.d(control.tag, "state = mRunningFlow is null");
                }
            }
        }

    }

    /**
     * Stores ANC gain and passthrough filter on each control while a flow is running.
     */
    public final void notifyAncSettings(byte pt, short gain) {
        Iterator iterator = this.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                AB155xDeviceControl control = (AB155xDeviceControl)listener;
                String tag = control.tag;
                LorvevelLogger controlLogger = control.logger2;
                String message = "function = notifyAncStatus";
                controlLogger.d(tag, message);
                if (LorvevelSdkManager.runningFlow != null) {
                    // Gain arrives in hundredths: 250 becomes 2.5 and -150 becomes -1.5. Values
                    // are only stored here, no result is sent.
                    double realGain = (double)gain / 100.0;
                    control.ancSettings.setAncGain(realGain);
                    control.ancSettings.setAncPassthruFilter(pt);
                } else {
                    control.logger2.d(control.tag, "state = mRunningFlow is null");
                }
            }
        }

    }

    /** Auto play/pause (in-ear) state read from the earbud: 0xFF failed, 0 off, else on. */
    private void reportAutoPause(AB155xDeviceControl control, byte onOff) {
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.AUTO_PAUSE);
        // The byte is masked because it is signed: 0xFF arrives as -1 and would never equal 0xFF
        // unmasked.
        if ((onOff & 0xFF) == 0xFF) {
            control.updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
            return;
        }
        // Any other non-zero byte, such as 0x01, reports true; 0x00 reports false.
        msg.setMsgContent(onOff != 0);
        control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }
}
