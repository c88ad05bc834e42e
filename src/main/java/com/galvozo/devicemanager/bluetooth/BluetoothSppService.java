/*
 * Keeps one SPP connection at a time. start() replaces any earlier listening thread and socket
 * with a new listener, and connected() takes the accepted socket and starts a thread that forwards
 * each received chunk to the listener until the stream ends or fails. write() sends through
 * whichever socket is current. The caller, listening and read threads share socket and e;
 * socketLock keeps their updates paired, and a read thread resets them only while the socket is
 * still its own.
 */
package com.galvozo.devicemanager.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import lorvevel.gatt.GattThread;

/**
 * The server side of SPP: start() listens for one incoming RFCOMM connection (GattThread mode 1,
 * kept in b while it waits), connected() keeps the accepted socket and reads it on its own thread.
 * State e: {@value #STATE_NONE} none, {@value #STATE_CONNECTED} connected, {@value #STATE_LISTEN}
 * listening; a() reports it to the listener.
 */
public final class BluetoothSppService {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_LISTEN = 3;

    public interface Listener {
        void onStateChanged(int state);

        void onData(byte[] data);
    }

    public final UUID uuid;
    public final Listener listener;
    public volatile int e = STATE_NONE;
    /** The listening thread, null once a connection is accepted. */
    public GattThread b;
    public volatile BluetoothSocket socket;
    private final Object socketLock = new Object();

    public BluetoothSppService(UUID uuid, Listener listener) {
        this.uuid = uuid;
        this.listener = listener;
    }

    public final synchronized void start() {
        // Stopping first closes any earlier server socket and connection, so two listeners never
        // run at once.
        stop();
        b = new GattThread(this, uuid);
        b.start();
    }

    public final synchronized void stop() {
        if (b != null) {
            b.closeServerSocket();
            b = null;
        }
        // Only the socket is cleared here; e stays connected until the read thread ends and resets
        // it.
        closeSocket();
    }

    /** Reports the current state. */
    public final void a() {
        if (listener != null) {
            listener.onStateChanged(e);
        }
    }

    public final void connected(BluetoothSocket accepted, BluetoothDevice device) {
        synchronized (socketLock) {
            // Socket and state are set under one lock so the read thread's ownership check sees
            // them change together.
            socket = accepted;
            e = STATE_CONNECTED;
        }
        a();
        new Thread(this::read, "BluetoothSppService-read").start();
    }

    public final boolean write(byte[] data) {
        // A local copy of the volatile field keeps a concurrent close from nulling the socket
        // mid-write; any failure returns false.
        BluetoothSocket current = socket;
        if (current == null || e != STATE_CONNECTED) {
            return false;
        }
        try {
            OutputStream out = current.getOutputStream();
            out.write(data);
            out.flush();
            return true;
        } catch (IOException ex) {
            Log.e("BluetoothSppService", "write failed", ex);
            return false;
        }
    }

    private void read() {
        BluetoothSocket current = socket;
        byte[] buffer = new byte[1024];
        try {
            InputStream in = current.getInputStream();
            int n;
            // The read ends at end of stream (-1) or on a zero-length read.
            while ((n = in.read(buffer)) > 0) {
                if (listener != null) {
                    // The buffer is reused on each read, so only the n bytes read are copied out.
                    listener.onData(Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException ex) {
            Log.e("BluetoothSppService", "connection lost", ex);
        }
        boolean own;
        synchronized (socketLock) {
            // Own is true if the socket is still this one or closeSocket cleared it; a newer
            // connection keeps its socket and state, and no change is reported.
            own = socket == current || socket == null;
            if (own) {
                socket = null;
                e = STATE_NONE;
            }
        }
        try {
            current.close();
        } catch (IOException ex) {
            Log.e("BluetoothSppService", "close failed", ex);
        }
        if (own) {
            a();
        }
    }

    private void closeSocket() {
        BluetoothSocket current;
        synchronized (socketLock) {
            current = socket;
            socket = null;
        }
        if (current != null) {
            try {
                current.close();
            } catch (IOException ex) {
                Log.e("BluetoothSppService", "close failed", ex);
            }
        }
    }
}
