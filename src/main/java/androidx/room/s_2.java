package androidx.room;

import java.util.concurrent.Executor;

/**
 * A client of Room's multi-instance invalidation service: g the bound service (null while
 * unbound), c the executor, k the set-up run once bound and l the clean-up run once unbound.
 */
public final class s_2 {
    public final Executor c;
    public final Runnable k;
    public final Runnable l;
    public volatile i_2 g;

    public s_2(Executor c, Runnable k, Runnable l) {
        this.c = c;
        this.k = k;
        this.l = l;
    }
}
