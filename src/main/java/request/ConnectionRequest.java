package request;

import androidx.camera.core.impl.l0_2;

import app.device2.ConnectionConfig;

import connection.ConnectionError;

/**
 * A request to connect a device, made by callerName for one connection; job is the work that
 * runs once the link is up (RequestTask mode 2 marks the request running then).
 */
public abstract class ConnectionRequest extends l0_2 {
    public final String callerName;
    public ConnectionConfig connection;
    public Object job;

    protected ConnectionRequest(String callerName, Object listener) {
        super(REQUEST, listener);
        this.callerName = callerName;
    }

    public abstract void onConnecting();

    public abstract void onConnected();

    public abstract void onError(ConnectionError error);
}
