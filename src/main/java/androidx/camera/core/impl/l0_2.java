package androidx.camera.core.impl;

import android.content.Context;

import com.lorvevel.liblogger.LorvevelLogger;

import link.ConnectionLink;

/**
 * Base of the app's link pieces, chosen by kind ({@code a}); b is what the kind keeps (the logger
 * of a transport, the GATT handle of a GATT task, the listener of a connection request).
 * <ul>
 * <li>a transport ({@link #TRANSPORT}): r(link) opens it, n() initialises it, d() closes it,
 * w(data) writes, u()/v() start and stop scanning; each answers 0 or an error code;</li>
 * <li>a GATT task ({@link #GATT_TASK}): the handle it works on;</li>
 * <li>a connection request ({@link #REQUEST}): s(context) runs it, q() marks it running.</li>
 * </ul>
 * A kind answers only what it does: the transport operations of another kind answer
 * {@link #NOT_SUPPORTED}.
 */
public class l0_2 {

    public static final int TRANSPORT = 5;
    public static final int GATT_TASK = 6;
    public static final int REQUEST = 11;
    public static final int NOT_SUPPORTED = 3000;

    public final int a;
    public Object b;
    /** Set once a request runs (q()). */
    public boolean running;

    public l0_2(int kind) {
        this(kind, kind == TRANSPORT ? LorvevelLogger.getInstance() : null);
    }

    public l0_2(int kind, Object b) {
        this.a = kind;
        this.b = b;
    }

    private int unsupported(String operation) {
        if (b instanceof LorvevelLogger) {
            ((LorvevelLogger) b).e("Transport", "error = " + operation + " is not supported by kind " + a);
        }
        return NOT_SUPPORTED;
    }

    /** Opens the link. */
    public int r(ConnectionLink link) {
        return unsupported("open");
    }

    /** Initialises an opened link. */
    public int n() {
        return unsupported("init");
    }

    /** Closes the link. */
    public int d() {
        return unsupported("close");
    }

    /** Writes data on the link. */
    public int w(byte[] data) {
        return unsupported("write");
    }

    /** Starts scanning for the device. */
    public void u() {
        unsupported("startScan");
    }

    /** Stops scanning. */
    public void v() {
        unsupported("stopScan");
    }

    /** Runs the request with this context. */
    public void s(Context context) {
        q();
    }

    /** Marks the request as running. */
    public void q() {
        running = true;
    }
}
