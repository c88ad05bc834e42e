/*
 * Handles connection events for the device with this mac. On connect it logs the address and
 * schedules four delayed steps on the shared handler. On disconnect it logs the stored mac and
 * passes state 0 to deviceManager for the stored listener.
 */
package app.device4;

import android.bluetooth.BluetoothDevice;

import app.ai.callback.Logger;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.models.ABDevice;
import spp.ConnectCallback;
import executor.AppExecutors;
import app.dispatch.ActionTask;

public final class ConnectionStateHandler implements ABDevice.ConnectionStateCallback {
    public final DeviceManager deviceManager;
    public final DefaultDeviceCommManager commManager;
    public final ConnectCallback listener;
    public final String mac;

    public ConnectionStateHandler(
            final DeviceManager deviceManager,
            final DefaultDeviceCommManager commManager,
            final ConnectCallback listener,
            final String mac
    ) {
        this.deviceManager = deviceManager;
        this.commManager = commManager;
        this.listener = listener;
        this.mac = mac;
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        Logger.info("DeviceManager", "mac = " + device.getAddress() + " onConnected");
        // The MTU is asked first; the connection is announced once the MAC and battery requests
        // are queued.
        AppExecutors.handler.postDelayed(new ActionTask(this, 17, commManager), 100L);
        AppExecutors.handler.postDelayed(new ActionTask(this, 18, listener), 700L);
        //连接成功后延迟执行
        AppExecutors.handler.postDelayed(() -> {
            deviceManager.getDeviceMac(commManager);
        }, 300L);
        AppExecutors.handler.postDelayed(() -> {
            deviceManager.getDeviceBattery(listener);
        }, 500L);
    }

    @Override
    public void onDisconnected() {
        // The stored mac is logged because this callback gets no device argument.
        Logger.info("DeviceManager", "mac = " + mac + " onDisconnected");
        deviceManager.notifySppConnection(listener, 0);
    }

    @Override
    public void onReceiveAuthResult(ABDevice device, boolean success) {
    }
}
