package androidx.emoji2.text;

import host.DeviceConnection;

/**
 * The host side a link's state machine reports to (kind 5: a {@link DeviceConnection} in b):
 * l() is told when the link finished a write, and sends the next queued packet.
 */
public final class h_2 {

    public final int a;
    public final Object b;

    public h_2(int kind, Object host) {
        this.a = kind;
        this.b = host;
    }

    public void l() {
        ((DeviceConnection) b).txScheduler.dispatchNext();
    }
}
