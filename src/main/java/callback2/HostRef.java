package callback2;

/**
 * A reference to a host link handed to its helpers; kind 1 is the DeviceConnection whose transmit
 * scheduler sends through it.
 */
public final class HostRef {
    public final int kind;
    public final Object host;

    public HostRef(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }
}
