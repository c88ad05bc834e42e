/*
 * Handles the reply to the device-info request that DeviceInfoTask sends. Completion only logs. A
 * timeout reports a connect failure to the task's search actions and removes the device address
 * from the scanner's connectingDevices.
 */
package app.device.control;

import app.ai.callback.Logger;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

public final class AuthRequestCallback implements DeviceCommManager.RequestCallback {
    public final DeviceInfoTask task;

    public AuthRequestCallback(DeviceInfoTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete(Request cmd, Object result) {
        Logger.info("DeviceScanModelImpl", "auth onComplete");
    }

    @Override
    public final void onTimeout(Request cmd) {
        Logger.info("DeviceScanModelImpl", "auth onTimeout");
        this.task.deviceInfo.onConnectFail();
        this.task.owner.connectingDevices.remove(this.task.device.getAddress());
    }
}
