package androidx.appcompat.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import config.ConnectionLink;
import host.DeviceConnection;
import host.GeneralHost;
import host.HostCallback;

/**
 * One short name for four things of the app, chosen by constructor ({@code a} tells which):
 * <ul>
 * <li>a dialog's view binding ({@code a} = the dialog's kind): b the root, c to g its views;
 * n() gives the root;</li>
 * <li>the earbud linker ({@code a} = {@link #LINKER}): b the context, c the logger, f the
 * connections by Bluetooth address; d(link, listeners) opens one, f(address) closes it,
 * q(address) tells whether it is up;</li>
 * <li>a set of flags of a running job ({@code a} = {@link #FLAGS}): b "running" (an
 * AtomicBoolean, read by r()), c and f the job's other flags or counters;</li>
 * <li>an HTTP request ({@code a} = {@link #REQUEST}): its url, method, headers and body.</li>
 * </ul>
 */
public final class u_2 {

    public static final int LINKER = -1;
    public static final int FLAGS = -2;
    public static final int REQUEST = -3;

    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    /** The linker's context (the same as b). */
    public final Context context;

    // request
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final Object body;

    private u_2(int kind, Object b, Object c, Object d, Object e, Object f, Object g,
            String url, String method, Map<String, String> headers, Object body) {
        this.a = kind;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.context = kind == LINKER ? (Context) b : null;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    /** A dialog binding: its root and five views. */
    public u_2(View root, View c, View d, View e, View f, View g, int kind) {
        this(kind, root, c, d, e, f, g, null, null, null, null);
    }

    /** The earbud linker of {@code context}. */
    public u_2(Context context) {
        this(LINKER, context, LorvevelLogger.getInstance(), null, null,
                new HashMap<String, DeviceConnection>(), null, null, null, null, null);
    }

    /** Flags of a running job: {@code running} must be an AtomicBoolean. */
    public u_2(AtomicBoolean running, Object c, Object f) {
        this(FLAGS, running, c, null, null, f, null, null, null, null, null);
    }

    /** An HTTP request. */
    public u_2(String url, String method, Map<String, String> headers, Object body) {
        this(REQUEST, null, null, null, null, null, null, url, method,
                headers == null ? new HashMap<>() : headers, body);
    }

    // ---- binding ----------------------------------------------------------------------------

    public View n() {
        return (View) b;
    }

    // ---- flags ------------------------------------------------------------------------------

    /** True while the job runs. */
    public boolean r() {
        return ((AtomicBoolean) b).get();
    }

    // ---- linker -----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private HashMap<String, DeviceConnection> connections() {
        return (HashMap<String, DeviceConnection>) f;
    }

    /**
     * Opens (or reuses) the connection to the link's device and adds the listeners to it, each
     * under its name; returns the connection.
     */
    public synchronized DeviceConnection d(ConnectionLink link, HashMap<String, ? extends HostCallback> listeners) {
        LorvevelLogger logger = (LorvevelLogger) c;
        String address = link.bdAddr;
        DeviceConnection connection = connections().get(address);
        if (connection == null) {
            logger.d("LorvevelLinker", "function = openConnection: " + address);
            connection = new GeneralHost((Context) b, link);
            connections().put(address, connection);
            for (Map.Entry<String, ? extends HostCallback> entry : listeners.entrySet()) {
                connection.addStateListener(entry.getKey(), entry.getValue());
            }
            connection.init2();
            connection.openBus2();
        } else {
            logger.d("LorvevelLinker", "state = reuse connection: " + address);
            for (Map.Entry<String, ? extends HostCallback> entry : listeners.entrySet()) {
                connection.addStateListener(entry.getKey(), entry.getValue());
            }
            if (!connection.isConnected()) {
                connection.openBus2();
            }
        }
        return connection;
    }

    /** Closes the connection to {@code address}; it stays known so it can be opened again. */
    public synchronized void f(String address) {
        LorvevelLogger logger = (LorvevelLogger) c;
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            logger.e("LorvevelLinker", "error = not a valid Bluetooth address: " + address);
            return;
        }
        DeviceConnection connection = connections().get(address);
        if (connection == null) {
            logger.e("LorvevelLinker", "error = not a connected device: " + address);
            return;
        }
        connection.closeBus2();
    }

    /** The connection opened to {@code address} (null when none was). */
    public synchronized DeviceConnection getConnection(String address) {
        return connections().get(address);
    }

    /** The same as {@link #getConnection(String)}. */
    public DeviceConnection getDeviceConnection(String address) {
        return getConnection(address);
    }

    /** The same as {@link #getConnection(String)}. */
    public DeviceConnection k(String address) {
        return getConnection(address);
    }

    /** The same as {@link #q(String)}. */
    public boolean isConnected(String address) {
        return q(address);
    }

    /** The same as {@link #f(String)}. */
    public void disconnect(String address) {
        f(address);
    }

    /** True when the connection to {@code address} is up. */
    public synchronized boolean q(String address) {
        DeviceConnection connection = connections().get(address);
        return connection != null && connection.isConnected();
    }
}
