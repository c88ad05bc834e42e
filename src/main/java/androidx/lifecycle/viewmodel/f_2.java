package androidx.lifecycle.viewmodel;

/**
 * Callback of a {@link Call}: d(call, response) for every HTTP answer (successful or not, see
 * {@link r0_2#m()}), a(call, error) when no answer came (network error, unreadable body).
 * {@link ErrorCallback} is the same callback with its methods under longer names.
 */
public interface f_2<T> {

    void a(c_2 call, Throwable t);

    void d(c_2 call, r0_2 response);
}
