/*
 * Passes raw bytes from the device link to the comm manager, and logs traffic in both directions
 * as text from AppContext.bytesToString.
 */
package app.device4;

import app.ai.callback.Logger;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.models.ABDevice;

import y9.AppContext;

public final class DataHandler implements ABDevice.DataDelegate {
    public final DefaultDeviceCommManager commManager;

    public DataHandler(final DefaultDeviceCommManager commManager) {
        this.commManager = commManager;
    }

    @Override
    public void onWriteData(byte[] bytes) {
        Logger.debug("DeviceManager", "onWriteData " + AppContext.bytesToString(bytes));
    }

    @Override
    public void onReceiveData(byte[] bytes) {
        // Outgoing data in onWriteData is only logged. Only incoming bytes reach handleData, and
        // they do so before the log line.
        commManager.handleData(bytes);
        Logger.debug("DeviceManager", "onSppReceiveData " + AppContext.bytesToString(bytes));
    }
}
