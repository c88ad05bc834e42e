/*
 * Android delivers GATT events to gattCallback, which moves the link through its steps: connected,
 * then service discovery, then findChannels, then listeners are told it is up. Outgoing bytes wait
 * in writeQueue. processQueue sends one request and records it in pending, and each write-complete
 * event clears pending and sends the next. closeLink is the single teardown path: it clears the
 * flags and the queue, closes the GATT object, and reports a disconnect only when the link had
 * been up or connecting.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ai.callback.Logger;

/**
 * One BLE GATT link to an earbud. After the services are found, the first writable
 * characteristic becomes the write channel and the first notifying one is subscribed; writes are
 * queued and sent one at a time, each after the previous one is acknowledged.
 */
public final class BleConnection {
    /** Client characteristic configuration descriptor, which switches notifications on. */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Told of connection changes and incoming data. */
    public interface Callback {
        void onConnectionStateChange(BluetoothDevice device, int state);

        void onDataReceived(BluetoothDevice device, byte[] data);
    }

    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    /**
     * Only set true after discovery has found a write channel; until then processQueue sends
     * nothing.
     */
    public volatile boolean connected;
    public volatile boolean connecting;
    public volatile boolean discoveringServices;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Copy-on-write, so the binder thread can loop over it while other threads add or remove
     * listeners without locking.
     */
    public final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    public final ConcurrentLinkedQueue<BleWriteRequest> writeQueue = new ConcurrentLinkedQueue<>();
    /** The write in flight, or null when the queue may send the next one. */
    public BleWriteRequest pending;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Logger.info("BleDevice", "onConnectionStateChange status = " + status + " newState = " + newState);
            // Only a successful connect starts discovery; if discoverServices refuses to start,
            // the link is closed at once instead of waiting for a callback that never comes.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                discoveringServices = true;
                gatt = g;
                if (!g.discoverServices()) {
                    discoveringServices = false;
                    closeLink(g);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                closeLink(g);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            discoveringServices = false;
            // Fails when discovery failed or no characteristic can be written to; a missing notify
            // characteristic does not fail the link.
            if (status != BluetoothGatt.GATT_SUCCESS || !findChannels(g)) {
                Logger.error("BleDevice", "onServicesDiscovered no channel, status = " + status);
                g.disconnect();
                closeLink(g);
                return;
            }
            // Marked connected before the descriptor write is queued, because processQueue sends
            // nothing while connected is false.
            connecting = false;
            connected = true;
            if (notifyCharacteristic != null) {
                g.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CCCD);
                if (descriptor != null) {
                    // The subscription goes through the queue rather than straight to
                    // writeDescriptor, so it never overlaps a characteristic write.
                    writeQueue.offer(new BleWriteRequest(BleOperation.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, null, descriptor));
                }
            }
            // Listeners hear of the connection before the notification descriptor write has
            // completed.
            notifyState(BluetoothProfile.STATE_CONNECTED);
            processQueue();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The same array goes to every listener, and a null value reaches none of them.
            byte[] value = characteristic.getValue();
            if (value == null) {
                return;
            }
            for (Callback callback : callbacks) {
                callback.onDataReceived(device, value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The status is ignored: a failed write also frees the queue for the next one.
            onWriteDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            onWriteDone();
        }
    };

    public BleConnection(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Picks the write and notify characteristics from the services that are not the generic
     * access (0x1800) or attribute (0x1801) ones. Returns false when nothing can be written.
     */
    public final boolean findChannels(BluetoothGatt g) {
        // Cleared first so a second discovery cannot keep characteristics from an earlier one.
        writeCharacteristic = null;
        notifyCharacteristic = null;
        for (BluetoothGattService service : g.getServices()) {
            String uuid = service.getUuid().toString();
            // UUID.toString gives lowercase hex, so the prefixes match the 16-bit services 0x1800
            // and 0x1801 in the Bluetooth base UUID, for example
            // 00001800-0000-1000-8000-00805f9b34fb.
            if (uuid.startsWith("00001800") || uuid.startsWith("00001801")) {
                continue;
            }
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                // The first match wins, in the order getServices returns them; the same
                // characteristic may end up as both the write and the notify channel.
                if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) != 0) {
                    writeCharacteristic = c;
                }
                if (notifyCharacteristic == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notifyCharacteristic = c;
                }
            }
        }
        return writeCharacteristic != null;
    }

    /**
     * Sends the next queued write when none is in flight.
     */
    public final synchronized void processQueue() {
        BluetoothGatt g = gatt;
        // Android's BluetoothGatt rejects a new write while one is outstanding, so nothing is sent
        // while pending is set, the link is closed, or the link is not yet connected.
        if (pending != null || g == null || !connected) {
            return;
        }
        BleWriteRequest request = writeQueue.poll();
        if (request == null) {
            return;
        }
        boolean started;
        if (request.operation == BleOperation.DESCRIPTOR_WRITE) {
            request.descriptor.setValue(request.data);
            started = g.writeDescriptor(request.descriptor);
        } else {
            BluetoothGattCharacteristic c = request.characteristic;
            // withResponse picks the write type, and only the default type is acknowledged by the
            // peer.
            c.setWriteType(request.withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            c.setValue(request.data);
            started = g.writeCharacteristic(c);
        }
        if (started) {
            pending = request;
        } else {
            Logger.error("BleDevice", "write failed to start, dropped");
            processQueue();
        }
    }

    /**
     * Synchronized like processQueue, so clearing pending and polling the next request cannot
     * interleave with another send.
     */
    final synchronized void onWriteDone() {
        pending = null;
        processQueue();
    }

    final void closeLink(BluetoothGatt g) {
        // Read before the flags are cleared, so a second closeLink on a link that is already down
        // sends no duplicate disconnect.
        boolean wasUp = connected || connecting;
        connected = false;
        connecting = false;
        discoveringServices = false;
        // Locked so a concurrent processQueue cannot set pending again after the queue is cleared.
        synchronized (this) {
            pending = null;
            writeQueue.clear();
        }
        if (g != null) {
            g.close();
        }
        // Once gatt is null, processQueue sends nothing until a new connect sets it again.
        gatt = null;
        if (wasUp) {
            notifyState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    final void notifyState(int state) {
        for (Callback callback : callbacks) {
            callback.onConnectionStateChange(device, state);
        }
    }
}
