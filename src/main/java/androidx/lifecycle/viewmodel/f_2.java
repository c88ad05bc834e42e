package androidx.lifecycle.viewmodel;

/**
 * Callback under its other name: d(call, response) for an answer, a(call, error) for a failure.
 * It is an {@link ErrorCallback}, so it can be passed wherever one is taken.
 */
public interface f_2<T> extends ErrorCallback<T> {

    void a(c_2 call, Throwable t);

    void d(c_2 call, r0_2 response);

    @Override
    default void onResponse(Call<T> call, MediaHelper response) {
        d((c_2) call, r0_2.of(response));
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
        a((c_2) call, t);
    }
}
