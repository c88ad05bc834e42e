package rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import app.ai.callback.Logger;

/**
 * Result of a JieLi EQ action, chosen by kind: 0 reading the EQ info, 1 applying an EQ preset.
 * Both are only logged; the EQ itself reaches the model through the RCSP event callback.
 */
public final class RcspActionCallback implements OnRcspActionCallback<Boolean> {
    public final int kind;

    public RcspActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(BluetoothDevice device, Boolean message) {
        Logger.log("EqModelImpl", (kind == 0 ? "getEqInfo" : "setEqPreset") + " onSuccess " + message);
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        Logger.log("EqModelImpl", (kind == 0 ? "getEqInfo" : "setEqPreset") + " onError " + error);
    }
}
