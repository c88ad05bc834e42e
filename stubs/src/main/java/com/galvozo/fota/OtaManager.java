// Stand-in for the Galvozo OTA library (com.galvozo.fota, not served by any registry). It drives a firmware
// upgrade over the device's command channel: 0xA0 asks whether the device takes the image (and from which
// offset), 0xA1 carries one packet (4-byte little-endian offset, then data), 0xA2 ends the transfer with the
// image's CRC32, and the device reports its OTA state by notification 0xA3 (0 allow, 1 continue, 2 pause,
// 3 finished, anything else an error code).
package com.galvozo.fota;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

import java.util.zip.CRC32;

/**
 * Drives an upgrade by chaining requests. setOtaData resets the start offset to 0, and
 * prepareToUpdate then sets it from the device's answer, so it must follow setOtaData. startOTA
 * sends one packet; each completed packet advances the offset, reports the percentage done and
 * sends the next. Once the offset reaches the image length, the CRC request goes out, and the
 * finish or an error then comes only by notification. A pause notification stops the chain until a
 * continue notification resumes it. A timeout retries the same step: a success resets the count,
 * and the fourth timeout in a row stops the run with ERR_TIMEOUT. Shared state sits under the
 * manager's lock, while listener calls are made outside it.
 */
public class OtaManager implements DeviceCommManager.NotificationCallback {
    public interface RequestDelegate {
        void sendRequest(Request request);

        void sendRequest(Request request, DeviceCommManager.RequestCallback callback);
    }

    public interface EventListener {
        void onOtaAllowUpdate(boolean availability);

        void onOtaStart();

        void onOtaProgress(int progress);

        void onOtaPause();

        void onOtaContinue();

        void onOtaFinish();

        void onOtaError(int errorCode);
    }

    public interface RetryCallback {
        void beforeRetryCallback();
    }

    public static final byte CMD_OTA_INFO = (byte) 0xA0;
    public static final byte CMD_OTA_DATA = (byte) 0xA1;
    public static final byte CMD_OTA_END = (byte) 0xA2;
    public static final byte NOTIFY_OTA_STATE = (byte) 0xA3;
    public static final int ERR_NO_DATA = 1;
    public static final int ERR_REFUSED = 2;
    public static final int ERR_TIMEOUT = 3;
    private static final int MAX_RETRIES = 3;

    private final RequestDelegate delegate;
    private final EventListener listener;
    private RetryCallback retryCallback;
    private byte[] otaData;
    private int packetSize = 20;
    private int offset;
    private int retries;
    private boolean running;
    private boolean paused;

    public OtaManager(RequestDelegate delegate, EventListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public synchronized void setRetryCallback(RetryCallback callback) {
        this.retryCallback = callback;
    }

    public synchronized void setOtaData(byte[] data) {
        this.otaData = data;
        this.offset = 0;
    }

    /** The largest payload one request may carry; 4 bytes of each packet are the offset. */
    public synchronized void setPacketSize(int size) {
        this.packetSize = Math.max(size, 5);
    }

    /** Asks the device whether it takes the image; its answer brings onOtaAllowUpdate. */
    public void prepareToUpdate() {
        byte[] data;
        synchronized (this) {
            data = otaData;
        }
        if (data == null || data.length == 0) {
            listener.onOtaError(ERR_NO_DATA);
            return;
        }
        delegate.sendRequest(new Request(CMD_OTA_INFO, le(data.length)), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object result) {
                int from = result instanceof Integer ? (Integer) result : -1;
                synchronized (OtaManager.this) {
                    offset = Math.max(from, 0);
                }
                listener.onOtaAllowUpdate(from >= 0);
            }

            @Override
            public void onTimeout(Request request) {
                if (retry()) {
                    prepareToUpdate();
                }
            }
        });
    }

    public void startOTA() {
        synchronized (this) {
            if (otaData == null || otaData.length == 0) {
                running = false;
            } else {
                running = true;
                paused = false;
                retries = 0;
            }
        }
        if (!running) {
            listener.onOtaError(ERR_NO_DATA);
            return;
        }
        listener.onOtaStart();
        sendNext();
    }

    /** Stops any transfer and forgets the image. */
    public synchronized void reset() {
        running = false;
        paused = false;
        otaData = null;
        offset = 0;
        retries = 0;
    }

    @Override
    public void onReceiveNotification(Object value) {
        if (!(value instanceof Integer)) {
            return;
        }
        int state = (Integer) value;
        switch (state) {
            case 0:
                listener.onOtaAllowUpdate(true);
                break;
            case 1:
                synchronized (this) {
                    paused = false;
                }
                listener.onOtaContinue();
                sendNext();
                break;
            case 2:
                synchronized (this) {
                    paused = true;
                }
                listener.onOtaPause();
                break;
            case 3:
                synchronized (this) {
                    running = false;
                }
                listener.onOtaFinish();
                break;
            default:
                synchronized (this) {
                    running = false;
                }
                listener.onOtaError(state);
                break;
        }
    }

    private void sendNext() {
        final Request request;
        final int length;
        final int total;
        synchronized (this) {
            if (!running || paused || otaData == null) {
                return;
            }
            total = otaData.length;
            if (offset >= total) {
                CRC32 crc = new CRC32();
                crc.update(otaData);
                request = new Request(CMD_OTA_END, le((int) crc.getValue()));
                length = 0;
            } else {
                length = Math.min(packetSize - 4, total - offset);
                byte[] packet = new byte[4 + length];
                System.arraycopy(le(offset), 0, packet, 0, 4);
                System.arraycopy(otaData, offset, packet, 4, length);
                request = new Request(CMD_OTA_DATA, packet);
            }
        }
        delegate.sendRequest(request, new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request r, Object result) {
                if (length == 0) {
                    return; // the device reports the end by notification
                }
                int done;
                synchronized (OtaManager.this) {
                    offset += length;
                    retries = 0;
                    done = offset;
                }
                listener.onOtaProgress((int) (done * 100L / total));
                sendNext();
            }

            @Override
            public void onTimeout(Request r) {
                if (retry()) {
                    sendNext();
                }
            }
        });
    }

    /** Counts one retry; after too many the upgrade fails. */
    private boolean retry() {
        RetryCallback callback;
        synchronized (this) {
            if (++retries > MAX_RETRIES) {
                running = false;
                callback = null;
            } else {
                callback = retryCallback;
            }
        }
        if (retries > MAX_RETRIES) {
            listener.onOtaError(ERR_TIMEOUT);
            return false;
        }
        if (callback != null) {
            callback.beforeRetryCallback();
        }
        return true;
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
