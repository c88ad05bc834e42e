package updates;

import android.util.Log;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.bluetooth.QtilConnectionRequest;
import app.device2.DeviceErrorCode;
import app.ui.callback.SearchActions;

/**
 * A state change delivered on the main thread, chosen by kind. Kind 1: a QTIL connection request
 * failed with the given error; its listener (the second party of the request's holder) is told
 * the connection failed.
 */
public final class StateUpdate implements Runnable {

    public final Object source;
    public final Object value;
    public final int kind;

    public StateUpdate(Object source, Object value, int kind) {
        this.source = source;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default: {
                QtilConnectionRequest request = (QtilConnectionRequest) source;
                DeviceErrorCode error = (DeviceErrorCode) value;
                Log.w("QTILConnectionRequest", "[onError] " + request.callerName + ": " + error);
                MediaHelper holder = (MediaHelper) request.b;
                if (holder != null && holder.secondView instanceof SearchActions) {
                    ((SearchActions) holder.secondView).onConnectFail();
                }
                break;
            }
        }
    }
}
