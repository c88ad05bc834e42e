package app.dispatch;

import app.control.FlowRequest;
import app.control.SdkBaseControl;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

/**
 * Hands a finished flow's result to the caller, run on its own thread so the control's lock is not
 * held while listeners run. The flow's own listener (if any) hears it first, then every global
 * listener of the controls: as read for a GET_ flow, as changed for any other. kind names the
 * control that produced it: 3 AB155x-family device control, 4 AB1562 device control, 5 common
 * control, 6 PEQ control.
 */
public final class ResultDispatcher implements Runnable {
    public final SdkBaseControl control;
    public final FlowRequest flow;
    public final LorvevelStatusCode statusCode;
    public final LorvevelBaseMsg msg;
    public final int kind;

    public ResultDispatcher(SdkBaseControl control, FlowRequest flow, LorvevelStatusCode statusCode, LorvevelBaseMsg msg, int kind) {
        this.control = control;
        this.flow = flow;
        this.statusCode = statusCode;
        this.msg = msg;
        this.kind = kind;
    }

    @Override
    public void run() {
        String tag;
        switch (kind) {
            case 3:
                tag = "AB155xDeviceControl";
                break;
            case 4:
                tag = "AB1562DeviceControl";
                break;
            case 5:
                tag = "LorvevelCommonControl";
                break;
            default:
                tag = "LorvevelPEQControl";
                break;
        }
        LorvevelLogger.getInstance().d(tag, "function = dispatchResult: " + flow.action + "; code: " + statusCode.getDescription());
        LorvevelDeviceListener listener = flow.listener;
        // A flow that asked the device for something is read; one that set, reset, replaced,
        // sent or synced something changed it.
        if (flow.action.name().startsWith("GET_")) {
            if (listener != null) {
                listener.onRead(statusCode, msg);
            }
            control.notifyGlobalRead(statusCode, msg);
        } else {
            if (listener != null) {
                listener.onChanged(statusCode, msg);
            }
            control.notifyGlobalChanged(statusCode, msg);
        }
    }
}
