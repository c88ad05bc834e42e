package com.galvozo.devicemanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Talks the earbud's command protocol over one link (SPP or BLE, given as a
 * {@link DeviceCommDelegate}). Requests are sent one at a time; each waits for its answer or its
 * timeout. Received bytes go to {@link #handleData(byte[])}: frames are parsed and merged on a
 * worker thread and the results handled on the main thread by {@link DeviceMessageHandler}.
 *
 * <p>Frame: header (low four bits a sequence number 0..15, bit 7 set for frames the app sends),
 * command, command type (1 request, 2 response, 3 notification), frame info (low nibble the index,
 * high nibble the count minus one), payload length, payload.
 */
public abstract class DeviceCommManager {

    /** Sends the frames of a request over the link. */
    public interface DeviceCommDelegate {
        void sendRequestData(byte[] data);
    }

    /** Told of the answer to one request, or of its timeout. */
    public interface RequestCallback {
        void onComplete(Request request, Object result);

        void onTimeout(Request request);
    }

    /** Told of a notification the earbud sent on its own, as parsed by its payload handler. */
    public interface NotificationCallback {
        void onReceiveNotification(Object value);
    }

    /** Told of one device-info item, as parsed by its payload handler. */
    public interface DeviceInfoCallback {
        void onReceiveInfo(Object value);
    }

    /** Told of a frame that could not be read (the code says what was wrong). */
    public interface ResponseErrorHandler {
        void onError(int code);
    }

    /** A payload handler class and the callback its value goes to. */
    public static final class Registration {
        public final Class<? extends PayloadHandler> handler;
        public final Object callback;

        Registration(Class<? extends PayloadHandler> handler, Object callback) {
            this.handler = handler;
            this.callback = callback;
        }
    }

    public static final byte TYPE_REQUEST = 1;
    public static final int FRAME_HEADER_SIZE = 5;

    public final Handler mainHandler = new Handler(Looper.getMainLooper(), new DeviceMessageHandler(0, this));
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final FrameParser parser = new FrameParser(mainHandler);

    /** Requests sent and not yet answered, with their callbacks. */
    public final Map<Request, RequestCallback> requestCallbacks = new ConcurrentHashMap<>();
    public final Map<Request, Runnable> timeoutTasks = new ConcurrentHashMap<>();
    /** Response command -> payload handler class. */
    public final Map<Byte, Class<? extends PayloadHandler>> payloadHandlers = new ConcurrentHashMap<>();
    public final Map<Byte, Registration> notificationCallbacks = new ConcurrentHashMap<>();
    public final Map<Byte, Registration> deviceInfoCallbacks = new ConcurrentHashMap<>();

    public final ArrayDeque<Request> requestQueue = new ArrayDeque<>();
    public Request pendingRequest;
    public DeviceCommDelegate commDelegate;
    public ResponseErrorHandler responseErrorHandler;
    public int maxPacketSize = 20;
    private byte sendSeq;

    public void setCommDelegate(DeviceCommDelegate delegate) {
        this.commDelegate = delegate;
    }

    public void setResponseErrorHandler(ResponseErrorHandler handler) {
        this.responseErrorHandler = handler;
    }

    /** Largest frame the link takes, header included (at least one payload byte per frame). */
    public void setMaxPacketSize(int size) {
        this.maxPacketSize = Math.max(FRAME_HEADER_SIZE + 1, size);
    }

    /** Largest payload one frame carries. */
    public int getMaxPayloadSize() {
        return Math.min(255, maxPacketSize - FRAME_HEADER_SIZE);
    }

    public void registerResponseCallable(byte command, Class<? extends PayloadHandler> handler) {
        payloadHandlers.put(command, handler);
    }

    public void unregisterResponseCallable(byte command) {
        payloadHandlers.remove(command);
    }

    public void registerNotificationCallback(byte command, Class<? extends PayloadHandler> handler, NotificationCallback callback) {
        notificationCallbacks.put(command, new Registration(handler, callback));
    }

    public void unregisterNotificationCallback(byte command) {
        notificationCallbacks.remove(command);
    }

    public void registerDeviceInfoCallback(byte infoType, Class<? extends PayloadHandler> handler, DeviceInfoCallback callback) {
        deviceInfoCallbacks.put(infoType, new Registration(handler, callback));
    }

    public void unregisterDeviceInfoCallback(byte infoType) {
        deviceInfoCallbacks.remove(infoType);
    }

    public void sendRequest(Request request) {
        sendRequest(request, null);
    }

    /** Queues the request; it is sent when the ones before it are answered or timed out. */
    public void sendRequest(Request request, RequestCallback callback) {
        if (request == null) {
            return;
        }
        synchronized (requestQueue) {
            requestCallbacks.put(request, wrap(callback));
            requestQueue.add(request);
        }
        mainHandler.post(this::sendNextRequest);
    }

    /** The callback kept for a request (never null). */
    protected RequestCallback wrap(RequestCallback callback) {
        return callback != null ? callback : new RequestCallback() {
            @Override
            public void onComplete(Request request, Object result) {
            }

            @Override
            public void onTimeout(Request request) {
                Log.w("DeviceCommManager", "timeout " + request);
            }
        };
    }

    /** Sends the next queued request when none is waiting for its answer. */
    public void sendNextRequest() {
        final Request request;
        synchronized (requestQueue) {
            if (pendingRequest != null || requestQueue.isEmpty()) {
                return;
            }
            request = requestQueue.poll();
            pendingRequest = request;
        }
        Runnable timeout = () -> {
            timeoutTasks.remove(request);
            RequestCallback callback = requestCallbacks.remove(request);
            synchronized (requestQueue) {
                if (pendingRequest == request) {
                    pendingRequest = null;
                }
            }
            if (callback != null) {
                new DispatchRunnable(callback, 3, request).run();
            }
            sendNextRequest();
        };
        timeoutTasks.put(request, timeout);
        timeoutHandler.postDelayed(timeout, request.getTimeout());
        DeviceCommDelegate delegate = commDelegate;
        if (delegate == null) {
            Log.w("DeviceCommManager", "no link for " + request);
            return;
        }
        final byte[][] requestFrames;
        try {
            requestFrames = frames(request.getCommand(), request.getPayload());
        } catch (IllegalArgumentException e) {
            Log.w("DeviceCommManager", "cannot send " + request, e);
            timeoutHandler.removeCallbacks(timeout);
            timeout.run();
            return;
        }
        for (byte[] frame : requestFrames) {
            delegate.sendRequestData(frame);
        }
    }

    /** Splits a payload into frames of at most {@link #maxPacketSize} bytes (at most 16 frames). */
    public byte[][] frames(byte command, byte[] payload) {
        int room = getMaxPayloadSize();
        int count = Math.max(1, (payload.length + room - 1) / room);
        if (count > 16) {
            throw new IllegalArgumentException("payload too long: " + payload.length);
        }
        byte[][] frames = new byte[count][];
        for (int i = 0; i < count; i++) {
            int from = i * room;
            int length = Math.min(room, payload.length - from);
            ByteArrayOutputStream out = new ByteArrayOutputStream(FRAME_HEADER_SIZE + length);
            out.write(0x80 | (sendSeq & 0x0F));
            sendSeq = (byte) ((sendSeq + 1) & 0x0F);
            out.write(command);
            out.write(TYPE_REQUEST);
            out.write(((count - 1) << 4) | i);
            out.write(length);
            out.write(payload, from, length);
            frames[i] = out.toByteArray();
        }
        return frames;
    }

    /** Bytes received from the link: parsed on the frame thread. */
    public void handleData(byte[] data) {
        if (data != null && data.length > 0) {
            parser.frameHandler.post(new DispatchRunnable(parser, 4, data.clone()));
        }
    }

    /** Forgets queued and waiting requests and any half-received frame. */
    public void reset() {
        synchronized (requestQueue) {
            requestQueue.clear();
            pendingRequest = null;
        }
        for (Runnable task : timeoutTasks.values()) {
            timeoutHandler.removeCallbacks(task);
        }
        timeoutTasks.clear();
        requestCallbacks.clear();
        parser.frameHandler.post(() -> {
            parser.reassembler.reset();
            parser.seq = 0;
        });
        sendSeq = 0;
    }

    /** Runs a payload handler of {@code registration} off the main thread; the value reaches its callback on the main thread. */
    protected void deliver(final Registration registration, final byte[] payload, final boolean notification) {
        if (registration == null || registration.handler == null) {
            return;
        }
        parser.frameHandler.post(() -> {
            final Object value;
            try {
                value = registration.handler.getDeclaredConstructor(byte[].class).newInstance((Object) payload).call();
            } catch (Exception e) {
                Log.w("DeviceCommManager", "payload handler failed: " + registration.handler, e);
                return;
            }
            mainHandler.post(new DispatchRunnable(registration.callback, notification ? 1 : 2, value));
        });
    }

    /** The payload of a device-info answer (command 39): length-type-value items. */
    public abstract void processDeviceInfoData(byte[] payload);

    /** The payload of an info notification (command 40): length-type-value items. */
    public abstract void processNotificationData(byte[] payload);

    /** A notification of any other command. */
    public void processNotification(byte command, byte[] payload) {
        deliver(notificationCallbacks.get(command), payload, true);
    }

    /**
     * Calls {@code item.accept(type, value)} for each length-type-value item (the length counts
     * the type byte); a truncated item ends the list.
     */
    public static void forEachItem(byte[] payload, java.util.function.BiConsumer<Byte, byte[]> item) {
        if (payload == null) {
            return;
        }
        int i = 0;
        while (i < payload.length) {
            int length = payload[i] & 0xFF;
            if (length == 0 || i + 1 + length > payload.length) {
                break;
            }
            byte type = payload[i + 1];
            byte[] value = java.util.Arrays.copyOfRange(payload, i + 2, i + 1 + length);
            item.accept(type, value);
            i += 1 + length;
        }
    }
}
