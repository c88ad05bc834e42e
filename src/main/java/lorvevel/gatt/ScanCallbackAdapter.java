/*
 * Receives results from the newer LE scanner API. With type 0 it forwards scan results for the
 * configured address to the owning client and clears the client's scanning flag on failure; with
 * any other type it only logs failures through a separate logger. Batch results go to the
 * superclass only, so batch delivery reaches no device.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.List;

import app.ai.callback.Logger;

public final class ScanCallbackAdapter extends ScanCallback {
    /**
     * Type 0 means owner is an LorvevelGattClient. Other types only log and never touch owner.
     */
    public final int type;
    /**
     * Cast only when type is 0; with other types it is never read.
     */
    public final Object owner;

    public ScanCallbackAdapter(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onBatchScanResults(List list) {
        super.onBatchScanResults(list);
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanFailed(int i) {
        switch (this.type) {
            case 0:
                super.onScanFailed(i);
                ((LorvevelGattClient) this.owner).logger.e("LorvevelGATT", "function = onScanFailed(): errorCode: " + i);
                ((LorvevelGattClient) this.owner).scanning = false;
                break;
            default:
                super.onScanFailed(i);
                Logger.log("BluetoothManager", "onScanFailed : " + i);
                break;
        }
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanResult(int i, ScanResult scanResult) {
        switch (this.type) {
            case 0:
                super.onScanResult(i, scanResult);
                LorvevelGattClient lorvevelGattClient = (LorvevelGattClient) this.owner;
                android.support.v4.media.c_2.x("function = onScanResult(): callbackType: ", i, lorvevelGattClient.logger, "LorvevelGATT");
                // Callback type 4 is skipped; any other type with a matching address, compared
                // case-sensitively, triggers a delayed connect, so repeated results can trigger it
                // more than once.
                if (i != 4) {
                    BluetoothDevice device = scanResult.getDevice();
                    if (device.getAddress().equals(lorvevelGattClient.linkParams.address)) {
                        lorvevelGattClient.notifyConnectableDelayed(device);
                    }
                }
                break;
            default:
                super.onScanResult(i, scanResult);
                break;
        }
    }
}
