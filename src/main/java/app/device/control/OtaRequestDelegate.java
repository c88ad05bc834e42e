/*
 * Forwards OtaManager's outgoing requests to the comm manager that BtUpgradeModel captured at
 * construction. When that comm manager is null, the request is dropped and any callback is never
 * called, so neither completion nor timeout is reported.
 */
package app.device.control;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.fota.OtaManager;

public final class OtaRequestDelegate implements OtaManager.RequestDelegate {
    public final BtUpgradeModel model;

    public OtaRequestDelegate(BtUpgradeModel model) {
        this.model = model;
    }

    @Override
    public void sendRequest(Request request) {
        DeviceCommManager it = this.model.commManager;
        if (it == null) return;
        it.sendRequest(request);
    }

    @Override
    public void sendRequest(Request request, DeviceCommManager.RequestCallback requestCallback) {
        DefaultDeviceCommManager it = this.model.commManager;
        if (it == null) return;
        it.sendRequest(request, requestCallback);
    }
}
