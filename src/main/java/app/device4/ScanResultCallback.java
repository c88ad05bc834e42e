/*
 * Handles results of the BLE scan run for BluetoothManager2, and only logs failures. Each result
 * sets scanResultFound. The manufacturer-specific data for AppFlags.manufacturerId is then taken
 * from the scan record. Only when that data exists is scanTimer cancelled and a BleAdvMsg built,
 * then passed with the device to every registered listener.
 */
package app.device4;

import android.util.SparseArray;

import app.ai.callback.Logger;
import app.model.AppFlags;
import app.scanner.BleScanCallback;
import app.scanner.ScanRecord;

import com.selviro.sanshui.data.BleAdvMsg;

import java.util.HashSet;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public final class ScanResultCallback extends BleScanCallback {
    public ScanResultCallback(BluetoothManager2 manager) {
        super();
        this.manager = manager;
    }

    public final BluetoothManager2 manager;

    @Override
    public final void onScanFailed(int i) {
        Logger.error("BluetoothManager", "onScanFailed : " + i);
    }

    @Override
    public final void onScanResult(int i, ScanResult scanResult) {
        BluetoothManager2 manager = this.manager;
        // This is set before filtering, so results from any manufacturer count.
        manager.scanResultFound = true;

        // 从扫描结果提取厂商数据
        ScanRecord scanRecord = scanResult.b;
        int manufacturerId = AppFlags.manufacturerId;
        SparseArray manufacturerData = scanRecord.manufacturerSpecificData;
        byte[] data;
        if (manufacturerData == null) {
            data = null;
        } else {
            data = (byte[]) manufacturerData.get(manufacturerId);
        }

        // A result with no manufacturer data, or none for this id, stops here: no listener is told
        // and the timer keeps running.
        if (data == null)
            return;

        manager.scanTimer.cancel();
        BleAdvMsg msg = new BleAdvMsg(data);
        Logger.info("BluetoothManager", "scan result " + msg);
        for (BluetoothScanListener l : (HashSet<BluetoothScanListener>) BluetoothManager2.listeners) {
            l.onDeviceFound(scanResult.a, msg);
        }
    }
}
