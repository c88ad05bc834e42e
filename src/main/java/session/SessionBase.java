package session;

/** A session over the device link that ends when the link goes down. */
public abstract class SessionBase {
    public abstract void onDisconnected();
}
