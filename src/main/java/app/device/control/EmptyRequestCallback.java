/*
 * Request callback that does nothing on completion or timeout, for sending a request whose reply
 * needs no handling.
 */
package app.device.control;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

public final class EmptyRequestCallback implements DeviceCommManager.RequestCallback {
    @Override
    public void onComplete(Request request, Object data) { }

    @Override
    public void onTimeout(Request request) { }
}
