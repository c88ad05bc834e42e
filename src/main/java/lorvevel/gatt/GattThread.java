/*
 * A thread whose mode picks one of four jobs: 0 searches discovered services for the configured TX
 * and RX characteristics and enables RX notifications; 1 accepts a single RFCOMM connection for an
 * SPP service; 2 flushes and releases an AudioTrack, then opens the audio session's release
 * condition; any other mode opens a playback controller's condition under its lock. The untyped
 * owner and socket fields are cast in run according to mode, so they must match it.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.media.AudioTrack;
import android.os.ConditionVariable;
import android.util.Log;

import audio.AudioSession;

import com.lorvevel.liblogger.LorvevelLogger;
import com.galvozo.devicemanager.bluetooth.BluetoothSppService;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import playback.PlaybackController;

public final class GattThread extends Thread {
    public final int mode;
    public final Object owner;
    /**
     * Null in mode 1 when listening failed in the constructor.
     */
    public final Object socket;

    /**
     * The caller chooses the mode and must pass an owner and socket of the types that mode casts
     * to.
     */
    public GattThread(Object owner, String name, Object socket, int mode) {
        super(name);
        this.mode = mode;
        this.owner = owner;
        this.socket = socket;
    }

    public GattThread(LorvevelGattClient lorvevelGattClient, List list) {
        this.mode = 0;
        this.owner = lorvevelGattClient;
        this.socket = list;
    }

    /**
     * Closing the listening socket from another thread makes a blocked accept in mode 1 throw,
     * which ends that thread.
     */
    public final void closeServerSocket() {
        try {
            ((BluetoothServerSocket) this.socket).close();
        } catch (IOException e) {
            Log.e("BluetoothSppService", "Could not close the connect socket", e);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        int i = this.mode;
        int ready = 0;
        switch (i) {
            case 0: {
                LorvevelGattClient lorvevelGattClient = (LorvevelGattClient) this.owner;
                lorvevelGattClient.logger.d("LorvevelGATT", "state = GattInitThread is running");
                // A characteristic counts only under the configured service UUID; if one is found
                // more than once, the last match is kept.
                boolean txFound = false;
                boolean rxFound = false;
                for (BluetoothGattService bluetoothGattService : (List<BluetoothGattService>) this.socket) {
                    if (bluetoothGattService.getUuid().equals(lorvevelGattClient.linkParams.serviceUuid)) {
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                            UUID uuid = bluetoothGattCharacteristic.getUuid();
                            if (uuid.equals(lorvevelGattClient.linkParams.txUuid)) {
                                lorvevelGattClient.logger.d("LorvevelGATT", "state = Tx Characteristic found");
                                txFound = true;
                                lorvevelGattClient.txCharacteristic = bluetoothGattCharacteristic;
                            } else if (uuid.equals(lorvevelGattClient.linkParams.rxUuid)) {
                                lorvevelGattClient.logger.d("LorvevelGATT", "state = Rx Characteristic found");
                                lorvevelGattClient.rxCharacteristic = bluetoothGattCharacteristic;
                                rxFound = true;
                            }
                        }
                    }
                }
                // Both characteristics are required; with either missing, 3010 is reported and the
                // link is closed.
                if (txFound && rxFound) {
                    ready = 1;
                }
                if (ready != 0) {
                    // 16 = PROPERTY_NOTIFY
                    if ((lorvevelGattClient.rxCharacteristic.getProperties() & 16) == 0) {
                        lorvevelGattClient.logger.e("LorvevelGATT", "error = Cannot find PROPERTY_NOTIFY");
                        ready = 0;
                    } else {
                        // If RX lacks the notify bit, no notification is requested and 3010 is
                        // reported, but unlike the missing-characteristic case the link stays
                        // open.
                        lorvevelGattClient.doSetNotification2(new SetNotificationTask(lorvevelGattClient.gatt, lorvevelGattClient.rxCharacteristic));
                    }
                    if (ready == 0) {
                        lorvevelGattClient.logger.e("LorvevelGATT", "error = failed in setNotification");
                        lorvevelGattClient.errorHandler.reportError(3010);
                    }
                } else {
                    lorvevelGattClient.logger.e("LorvevelGATT", "error = failed in isTxRxCharcFound");
                    lorvevelGattClient.errorHandler.reportError(3010);
                    lorvevelGattClient.closeGatt2();
                }
                // Any failure posts a runnable holding this thread to the main handler; success
                // posts nothing here.
                if (ready == 0) {
                    lorvevelGattClient.mainHandler.post(new androidx.activity.h_2(26, this));
                }
                break;
            }
            case 1: {
                BluetoothSocket bluetoothSocket;
                try {
                    // accept blocks until a connection arrives; a null result just leads to
                    // another accept.
                    do {
                        bluetoothSocket = ((BluetoothServerSocket) this.socket).accept();
                    } while (bluetoothSocket == null);
                } catch (IOException e2) {
                    Log.e("BluetoothSppService", "Socket's accept() method failed", e2);
                    BluetoothSppService bluetoothSppService2 = (BluetoothSppService) this.owner;
                    bluetoothSppService2.e = 0;
                    bluetoothSppService2.a();
                    return;
                }
                BluetoothSppService bluetoothSppService = (BluetoothSppService) this.owner;
                synchronized (bluetoothSppService) {
                    bluetoothSppService.b = null;
                }
                bluetoothSppService.connected(bluetoothSocket, null);
                // The server socket is closed after the first accepted connection, so each thread
                // serves only one client.
                try {
                    ((BluetoothServerSocket) this.socket).close();
                } catch (IOException e) {
                    Log.e("BluetoothSppService", "Could not close the connect socket", e);
                }
                return;
            }
            case 2: {
                Object audioSession = this.owner;
                Object audioTrack = this.socket;
                // The finally block opens the release condition even if flushing or releasing
                // throws, so a thread waiting on it is not left blocked.
                try {
                    ((AudioTrack) audioTrack).flush();
                    ((AudioTrack) audioTrack).release();
                } finally {
                    ((AudioSession) audioSession).releaseCondition.open();
                }
                return;
            }
            default:
                // The condition is opened and the controller notified while holding the
                // controller's lock, so code synchronized on it sees both as one step.
                synchronized (((PlaybackController) this.owner)) {
                    ((ConditionVariable) this.socket).open();
                    PlaybackController.onConditionOpened((PlaybackController) this.owner);
                    ((PlaybackController) this.owner).callback.getClass();
                }
                break;
        }
    }

    /**
     * Starts listening for an insecure RFCOMM connection at once, on the calling thread, before
     * run is ever called; the service is updated whether or not that succeeded.
     */
    public GattThread(BluetoothSppService bluetoothSppService, UUID uuid) {
        this.mode = 1;
        BluetoothServerSocket bluetoothServerSocketListenUsingInsecureRfcommWithServiceRecord;
        this.owner = bluetoothSppService;
        try {
            bluetoothServerSocketListenUsingInsecureRfcommWithServiceRecord = BluetoothAdapter.getDefaultAdapter().listenUsingInsecureRfcommWithServiceRecord("BluetoothSppService", uuid);
        } catch (IOException e) {
            Log.e("BluetoothSppService", "Socket's listen() method failed", e);
            bluetoothServerSocketListenUsingInsecureRfcommWithServiceRecord = null;
        }
        this.socket = bluetoothServerSocketListenUsingInsecureRfcommWithServiceRecord;
        bluetoothSppService.e = 3;
        bluetoothSppService.a();
    }
}
