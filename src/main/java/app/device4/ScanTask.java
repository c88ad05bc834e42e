/*
 * Runnable posted for BluetoothManager2 in two modes. Mode 0 stops the scan and serves as the
 * delayed stopScanTask. Any other mode starts scanTimer if no scan result has been seen yet, or
 * calls its onFinish directly if one has.
 */
package app.device4;

import app.ui.listener.VcodeCountDownTimer;

public final class ScanTask implements Runnable {
    public final int mode;
    public final BluetoothManager2 scanner;

    public ScanTask(BluetoothManager2 scanner, int mode) {
        this.mode = mode;
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        BluetoothManager2 scanner = this.scanner;
        switch (mode) {
            case 0:
                scanner.stopScan();
                return;
            default:
                boolean scanResultFound = scanner.scanResultFound;
                VcodeCountDownTimer vcodeCountDownTimer = scanner.scanTimer;
                if (!scanResultFound) {
                    vcodeCountDownTimer.start();
                } else {
                    vcodeCountDownTimer.onFinish();
                }
        }
    }
}
