/*
 * Request callback that asks its EqModel to reload EQ info through getEqInfo once a request
 * completes, and ignores timeouts.
 */
package app.device.control;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

public final class CompletionCallback implements DeviceCommManager.RequestCallback {
    public final EqModel listener;

    public CompletionCallback(EqModel listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(Request request, Object result) {
        this.listener.getEqInfo();
    }

    @Override
    public final void onTimeout(Request request) {
    }
}
