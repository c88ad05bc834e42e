package camera;

/**
 * A capture session kept in a repository; releasing it frees what it holds.
 */
public final class SynchronizedSession {
    public final SessionRepository repository;
    public boolean released;

    public SynchronizedSession(SessionRepository repository) {
        this.repository = repository;
    }

    public void releaseResources() {
        released = true;
    }
}
