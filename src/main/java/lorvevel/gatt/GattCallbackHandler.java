/*
 * Handles the GATT callbacks for the owning client and turns each outcome into either a notice to
 * the client's error handler or a step of its task queue. Each callback first drops events from
 * devices other than the configured target and logs the rest. On success it informs the error
 * handler and, when the current task has the matching type, posts a CallbackTask to the main
 * handler so the next task starts there. On failure it asks the client to retry the current task
 * and gives up only when that retry is refused. All callbacks except onReadRemoteRssi are
 * synchronized on this handler, so they never overlap.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import callback.ErrorHandler;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Map;

import lorvevel.state.GattCallbacks;

import util.ByteUtils;

public final class GattCallbackHandler extends BluetoothGattCallback {
    /**
     * The client whose target address, logger, error handler, main handler and current task every
     * callback reads.
     */
    public final LorvevelGattClient owner;
    /**
     * Last connection state stored by onConnectionStateChange; it starts at 0, the disconnected
     * state, and is used to drop successful reports that repeat it.
     */
    public int connectionState = 0;

    public GattCallbackHandler(LorvevelGattClient lorvevelGattClient) {
        this.owner = lorvevelGattClient;
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        super.onCharacteristicChanged(bluetoothGatt, bluetoothGattCharacteristic);
        // The address check ignores case; events for any other device return before logging, so
        // they never reach the error handler.
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onCharacteristicChanged: characteristic UUID: " + bluetoothGattCharacteristic.getUuid().toString());
        this.owner.logger.d("LorvevelGATT", "recv = " + ByteUtils.toHexString(bluetoothGattCharacteristic.getValue()));
        // Notifications go straight to the error handler and never advance the queue, because they
        // do not complete a queued task.
        this.owner.errorHandler.handleCharacteristic(bluetoothGattCharacteristic);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        super.onCharacteristicRead(bluetoothGatt, bluetoothGattCharacteristic, i);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onCharacteristicRead: status: " + i + "; characteristic UUID: " + bluetoothGattCharacteristic.getUuid().toString());
        // A nonzero status first asks for a retry; only if the client refuses is the link closed
        // and the status reported, and the report is skipped when no task is current.
        if (i != 0) {
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                this.owner.closeGatt2();
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i);
                }
            }
        } else if (this.owner.currentTask != null && this.owner.currentTask.type == GattTaskType.READ_CHARACTERISTIC) {
            this.owner.errorHandler.handleCharacteristic(bluetoothGattCharacteristic);
            // The number passed only records which callback posted the task; CallbackTask treats
            // all numbers alike.
            this.owner.mainHandler.post(new CallbackTask(this, 3));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        super.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic, i);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onCharacteristicWrite: status: " + i + "; characteristic UUID: " + bluetoothGattCharacteristic.getUuid().toString());
        if (i != 0) {
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                this.owner.closeGatt2();
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i);
                }
            }
        } else if (this.owner.currentTask != null && this.owner.currentTask.type == GattTaskType.WRITE_CHARACTERISTIC) {
            this.owner.mainHandler.post(new CallbackTask(this, 4));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onConnectionStateChange(BluetoothGatt bluetoothGatt, int i, int i2) {
        super.onConnectionStateChange(bluetoothGatt, i, i2);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            this.owner.logger.d("LorvevelGATT", "state = skip! target BDA: " + this.owner.linkParams.address);
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onConnectionStateChange: status: " + i + "; newState: " + i2);
        // A failed report still stores the new state, so a later successful report of that same
        // state is treated as a repeat and ignored.
        if (i != 0) {
            this.owner.logger.d("LorvevelGATT", "state = status is not GATT_SUCCESS");
            this.connectionState = i2;
            this.owner.connected = false;
            // Without a retry, the error is reported before the link is closed, and onDisconnected
            // fires only when the failed report carries state 0; a failure reporting state 2, for
            // example, closes the link without telling the error handler it disconnected.
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                this.owner.logger.d("LorvevelGATT", "state = failed to retry");
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i);
                }
                this.owner.closeGatt2();
                if (i2 == 0) {
                    this.owner.errorHandler.onDisconnected();
                }
            } else {
                this.owner.logger.d("LorvevelGATT", "state = retry");
            }
        } else if (this.connectionState == i2) {
            this.owner.logger.d("LorvevelGATT", "state = currentState is newState");
        } else {
            this.connectionState = i2;
            // State 0 closes the link before telling the error handler; states other than 0 and 2
            // are stored but trigger nothing else.
            if (i2 == 0) {
                this.owner.logger.d("LorvevelGATT", "state = new State is STATE_DISCONNECTED");
                this.owner.connected = false;
                this.owner.closeGatt2();
                this.owner.errorHandler.onDisconnected();
            } else if (i2 == 2) {
                this.owner.logger.d("LorvevelGATT", "state = new State is STATE_CONNECTED");
                this.owner.connected = true;
                this.owner.errorHandler.onConnected();
                // Reaching state 2 resumes the queue only while a task is current; with no current
                // task the link is simply left open.
                if (this.owner.currentTask != null) {
                    this.owner.mainHandler.post(new CallbackTask(this, 0));
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i) {
        super.onDescriptorWrite(bluetoothGatt, bluetoothGattDescriptor, i);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onDescriptorWrite: status: " + i + "; descriptor UUID: " + bluetoothGattDescriptor.getUuid().toString());
        // Status 13 is handled like success here, so a descriptor write that returns it advances
        // the queue instead of being retried; the success path acts only while a task is current.
        if (i == 0 || i == 13) {
            if (this.owner.currentTask != null) {
                // An INITIALIZE_TXRX task gets onTxRxInitialized; for any other task type the
                // payload is read as a SetNotificationTask.
                if (this.owner.currentTask.type == GattTaskType.INITIALIZE_TXRX) {
                    this.owner.errorHandler.onTxRxInitialized();
                } else {
                    ErrorHandler errorHandler = this.owner.errorHandler;
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = ((SetNotificationTask) this.owner.currentTask.payload).characteristic;
                    boolean enable = ((SetNotificationTask) this.owner.currentTask.payload).enable;
                    synchronized (errorHandler) {
                        for (Map.Entry<?, ?> entry : errorHandler.callbacks.entrySet()) {
                            ((GattCallbacks) entry.getValue()).getClass();
                        }
                    }
                }
                // The queue advances after either branch.
                this.owner.mainHandler.post(new CallbackTask(this, 5));
            }
            return;
        }
        // Every other status takes the same retry, close and report path as failed reads and
        // writes.
        if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
            this.owner.closeGatt2();
            LorvevelGattClient lorvevelGattClient = this.owner;
            if (lorvevelGattClient.currentTask != null) {
                lorvevelGattClient.currentTask.type.toString();
                lorvevelGattClient.errorHandler.reportError(i);
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onMtuChanged(BluetoothGatt bluetoothGatt, int i, int i2) {
        super.onMtuChanged(bluetoothGatt, i, i2);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        // The platform passes the MTU first and the status second, so i2 is the status and i the
        // MTU.
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onMtuChanged: status: " + i2 + "; mtu: " + i);
        if (i2 != 0) {
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                this.owner.closeGatt2();
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i2);
                }
            }
        } else {
            // Every registered listener hears the new MTU under the error handler's lock, whether
            // or not a SET_MTU task asked for it; only that task type advances the queue.
            ErrorHandler errorHandler = this.owner.errorHandler;
            synchronized (errorHandler) {
                for (Map.Entry<?, ?> entry : errorHandler.callbacks.entrySet()) {
                    ((GattCallbacks) entry.getValue()).onGattMtuChanged(i);
                }
            }
            if (this.owner.currentTask != null && this.owner.currentTask.type == GattTaskType.SET_MTU) {
                this.owner.mainHandler.post(new CallbackTask(this, 2));
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int i, int i2) {
        super.onReadRemoteRssi(bluetoothGatt, i, i2);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            this.owner.logger.d("LorvevelGATT", "state = skip! target BDA: " + this.owner.linkParams.address);
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onReadRemoteRssi: status: " + i2 + "; rssi: " + i);
        // A failed RSSI read that cannot be retried is reported but, unlike the other failures,
        // leaves the link open.
        if (i2 != 0) {
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i2);
                }
            }
        } else {
            ErrorHandler errorHandler = this.owner.errorHandler;
            synchronized (errorHandler) {
                for (Map.Entry<?, ?> entry : errorHandler.callbacks.entrySet()) {
                    ((GattCallbacks) entry.getValue()).getClass();
                }
            }
            if (this.owner.currentTask != null && this.owner.currentTask.type == GattTaskType.READ_REMOTE_RSSI) {
                // Type 6 falls to CallbackTask's default case, which behaves the same as the rest.
                this.owner.mainHandler.post(new CallbackTask(this, 6));
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final synchronized void onServicesDiscovered(BluetoothGatt bluetoothGatt, int i) {
        super.onServicesDiscovered(bluetoothGatt, i);
        if (!bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(this.owner.linkParams.address)) {
            return;
        }
        String name = bluetoothGatt.getDevice().getName();
        String address = bluetoothGatt.getDevice().getAddress();
        this.owner.logger.d("LorvevelGATT", "function = " + name + "(" + address + "): onServicesDiscovered: status: " + i);
        if (i != 0) {
            if (!LorvevelGattClient.retryCurrentTask(this.owner)) {
                this.owner.closeGatt2();
                LorvevelGattClient lorvevelGattClient = this.owner;
                if (lorvevelGattClient.currentTask != null) {
                    lorvevelGattClient.currentTask.type.toString();
                    lorvevelGattClient.errorHandler.reportError(i);
                }
            }
        } else {
            // The error handler hears of every successful discovery, but only a DISCOVER_SERVICES
            // task makes the queue move on.
            this.owner.errorHandler.onServicesDiscovered();
            if (this.owner.currentTask != null && this.owner.currentTask.type == GattTaskType.DISCOVER_SERVICES) {
                this.owner.mainHandler.post(new CallbackTask(this, 1));
            }
        }
    }
}
