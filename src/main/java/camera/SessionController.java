package camera;

/**
 * One capture session and its state; every change happens under lock.
 */
public final class SessionController {
    public enum State {
        UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED
    }

    /** The opener of this session, behind its delegate. */
    public static final class Opener {
        public final Object delegate;

        public Opener(Object delegate) {
            this.delegate = delegate;
        }
    }

    public final Object lock = new Object();
    public final Opener opener;
    public State state = State.UNINITIALIZED;

    public SessionController(SessionOpener opener) {
        this.opener = new Opener(opener);
    }

    /** Ends the close: the session is released. */
    public void finishClose() {
        synchronized (lock) {
            state = State.RELEASED;
        }
    }
}
