package app.device2;

/**
 * Which link an event is about: the name of the caller that opened it and the connection
 * (compared by reference with a request's own connection).
 */
public final class ConnectionScope {
    public final String name;
    public final Object target;

    public ConnectionScope(String name, Object target) {
        this.name = name;
        this.target = target;
    }
}
