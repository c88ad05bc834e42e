/*
 * A request callback whose completion and timeout handlers both do nothing, so a request sent with
 * it has no follow-up.
 */
package app.device.control;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

public final class NoOpRequestCallback implements DeviceCommManager.RequestCallback {
    @Override
    public final void onComplete(Request request, Object o) {

    }

    @Override
    public final void onTimeout(Request request) {

    }
}
