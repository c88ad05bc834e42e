package workrunner;

import java.util.UUID;

import listenable.PendingFuture;

/** A worker about to run: b its parameters (b.a the work id); c() starts it. */
public abstract class WorkerHandle {
    /** The parameters a worker was made with. */
    public static final class Params {
        public final UUID a;

        public Params(UUID id) {
            this.a = id;
        }
    }

    public final Params b;

    protected WorkerHandle(UUID id) {
        this.b = new Params(id);
    }

    /** Starts the work; the future completes with its WorkResult. */
    public abstract PendingFuture c();
}
