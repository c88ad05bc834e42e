/*
 * Holds the shared RCSPController instance together with a settable ControlCallback.
 */
package app.device.control;

import control.ControlCallback;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

public final class RcspControllerHolder {
    public final RCSPController rcspController = RCSPController.getInstance();
    public ControlCallback callback;
}
