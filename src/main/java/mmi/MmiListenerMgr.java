/*
 * Sends device events to every registered listener, acting only on the device-control types and
 * skipping all other listeners. Stage completion, stop and timeout go straight to the AB155x
 * controls. Setting reads go through report, which wraps each value in a message under its id and
 * passes it to updateResult as a success, but only while LorvevelSdkManager.runningFlow is set.
 * Share-mode state goes to Ab1568 controls without that check. The two sidetone fields keep state
 * between calls, so each sidetone result carries both the on flag and the level.
 */
package mmi;

import app.control.AB155xDeviceControl;
import app.control.Ab1568DeviceControl;
import app.control.LorvevelSdkManager;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelSidetoneInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import util.ByteUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Listener registry of Mmi1568Manager (AB1568 earbuds), shared by every manager. Values are the
 * device controls; the status reads of the 1568 stages are turned into results of the running
 * flow here.
 */
public final class MmiListenerMgr {

    public static MmiListenerMgr instance = null;
    public static final Object LOCK = new Object();
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Iteration over a ConcurrentHashMap's values is weakly consistent, so a listener added or
     * removed during a notification may or may not be reached.
     */
    public final ConcurrentHashMap<String, MmiListener> listeners = new ConcurrentHashMap<>();
    /** Last sidetone state and level read, sent together */
    public volatile boolean sidetoneOn;
    /**
     * Both start at false and 0, so a level reported before any state goes out with the on flag
     * false.
     */
    public volatile short sidetoneLevel;

    /**
     * Passes the finished stage's name to each AB155x control through OnRespSuccess.
     */
    public final void notifyDone(String stageName) {
        for (MmiListener listener : listeners.values()) {
            if (listener instanceof AB155xDeviceControl) {
                ((AB155xDeviceControl) listener).OnRespSuccess(stageName);
            }
        }
    }

    public final void notifyStopped(String reason) {
        logger.d("LorvevelMmiListenerMgr", "onStopped: " + reason);
        for (MmiListener listener : listeners.values()) {
            if (listener instanceof AB155xDeviceControl) {
                ((AB155xDeviceControl) listener).onStopped(reason);
            }
        }
    }

    public final void notifyResponseTimeout() {
        for (MmiListener listener : listeners.values()) {
            if (listener instanceof AB155xDeviceControl) {
                ((AB155xDeviceControl) listener).onResponseTimeout();
            }
        }
    }

    /** Sends one result to every control, while a flow is running. */
    private void report(String function, LorvevelMessageID id, Object content) {
        for (MmiListener listener : listeners.values()) {
            if (!(listener instanceof AB155xDeviceControl)) {
                continue;
            }
            AB155xDeviceControl control = (AB155xDeviceControl) listener;
            control.logger2.d(control.tag, "function = " + function);
            // The static flow is re-read for each listener; when it is null the result is logged
            // and dropped for that control.
            if (LorvevelSdkManager.runningFlow == null) {
                control.logger2.d(control.tag, "state = mRunningFlow is null");
                continue;
            }
            // A new message is built for each control, so no two controls receive the same message
            // object.
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(id);
            msg.setMsgContent(content);
            control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    public final void notifyAdvancedPassthrough(byte status) {
        // The byte is widened with its sign, so 0x80 is sent as -128, while the log shows the raw
        // hex.
        report("notifyAdvancedPassthrough: " + ByteUtils.byteToHex(status), LorvevelMessageID.ADVANCED_PASSTHROUGH_STATUS, (int) status);
    }

    /** onOff 0 reports interval 0 (off), otherwise the interval in minutes */
    public final void notifyAutoPowerOff(byte onOff, int interval) {
        // Any nonzero onOff passes the interval through: onOff 1 with interval 30 sends 30, and
        // onOff 0 with interval 30 sends 0.
        report("notifyAutoPowerOff", LorvevelMessageID.AUTO_POWER_OFF, onOff == 0 ? 0 : interval);
    }

    /** In-ear detection pauses and resumes playback */
    public final void notifyInearEnabled(byte enabled) {
        report("notifyInearEnabled", LorvevelMessageID.AUTO_PAUSE, enabled != 0);
    }

    public final void notifyTouchEnabled(byte enabled) {
        report("notifyTouchEnabled", LorvevelMessageID.TOUCH_STATUS, enabled != 0);
    }

    /**
     * Passes the raw byte straight to the controls, without report and without needing a running
     * flow.
     */
    public final void notifyShareMode(byte state) {
        logger.d("LorvevelMmiListenerMgr", "notifyShareMode: " + ByteUtils.byteToHex(state));
        for (MmiListener listener : listeners.values()) {
            if (listener instanceof Ab1568DeviceControl) {
                ((Ab1568DeviceControl) listener).notifyShareModeState(state);
            }
        }
    }

    /**
     * The level is stored first so a later state notification pairs with it.
     */
    public final void notifySidetoneLevel(short level) {
        sidetoneLevel = level;
        report("notifySidetoneLevel", LorvevelMessageID.SIDETONE_STATUS, new LorvevelSidetoneInfo(sidetoneOn, level));
    }

    public final void notifySidetoneState(byte state) {
        sidetoneOn = state != 0;
        report("notifySidetoneState", LorvevelMessageID.SIDETONE_STATUS, new LorvevelSidetoneInfo(sidetoneOn, sidetoneLevel));
    }
}
