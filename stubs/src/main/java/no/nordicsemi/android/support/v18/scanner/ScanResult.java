// Stand-in for the Nordic Android Scanner Compat library (no.nordicsemi.android.support.v18.scanner),
// which no registry here serves: one BLE scan result as the app reads it.
package no.nordicsemi.android.support.v18.scanner;

import android.bluetooth.BluetoothDevice;

import app.scanner.ScanRecord;

/**
 * One advertisement seen during a scan: a the device, b its parsed advertising record, c the
 * signal strength (dBm) and d when it was received (elapsed-realtime nanoseconds).
 */
public final class ScanResult {
    public final BluetoothDevice a;
    public final ScanRecord b;
    public final int c;
    public final long d;

    public ScanResult(BluetoothDevice device, ScanRecord record, int rssi, long timestampNanos) {
        this.a = device;
        this.b = record;
        this.c = rssi;
        this.d = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return a;
    }

    public ScanRecord getScanRecord() {
        return b;
    }

    public int getRssi() {
        return c;
    }

    public long getTimestampNanos() {
        return d;
    }

    @Override
    public String toString() {
        return "ScanResult{device=" + (a == null ? "null" : a.getAddress()) + ", rssi=" + c + ", time=" + d + "}";
    }
}
