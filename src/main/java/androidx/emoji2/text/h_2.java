package androidx.emoji2.text;

import java.util.Map;

import app.fota.PacketWorkerThread;
import host.DeviceConnection;
import host.GeneralHost;
import host.HostCallback;
import listener.StateListenerMgr;

/**
 * The host side a link's state machine reports to (kind 5: a {@link GeneralHost} in b): l() is
 * told when the link's send and receive channels are ready (the ready state's message 32). The
 * receive thread starts parsing what the link delivers, then the host's state listeners hear that
 * it is initialized, and the next queued packet goes out.
 */
public final class h_2 {

    public final int a;
    public final Object b;

    public h_2(int kind, Object host) {
        this.a = kind;
        this.b = host;
    }

    public void l() {
        GeneralHost host = (GeneralHost) b;
        synchronized (host) {
            if (host.rxThread == null) {
                host.rxThread = new PacketWorkerThread(host);
                host.rxThread.start();
            }
        }
        StateListenerMgr listenerManager = host.stateListeners;
        host.logger.d("HostStateListenerMgr", "function = onHostInitialized()");
        for (Object entry : listenerManager.listeners.entrySet()) {
            ((HostCallback) ((Map.Entry) entry).getValue()).onHostInitialized();
        }
        ((DeviceConnection) host).txScheduler.dispatchNext();
    }
}
