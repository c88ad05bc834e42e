package androidx.lifecycle.viewmodel;

/**
 * The project's HTTP call: what its Retrofit interfaces return (see {@link Http}). y0 enqueues
 * it; the callback runs on the main thread.
 */
public interface Call<T> {

    /** enqueue */
    void y0(f_2<T> callback);

    /** The same as {@link #y0}. */
    default void enqueue(f_2<T> callback) {
        y0(callback);
    }
}
