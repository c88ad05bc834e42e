package androidx.lifecycle.viewmodel;

import android.util.Log;

/**
 * The {@link f_2} callback under longer names: onResponse for every HTTP answer (see
 * {@link MediaHelper#isReady()}), onFailure when no answer came. Implementations that name the
 * failure onError get it through onFailure's default.
 */
public interface ErrorCallback<T> extends f_2<T> {

    void onResponse(Call<T> call, MediaHelper response);

    default void onFailure(Call<T> call, Throwable t) {
        onError(call, t);
    }

    default void onError(Call<T> call, Throwable t) {
        Log.w("ErrorCallback", "request failed", t);
    }

    @Override
    default void a(c_2 call, Throwable t) {
        onFailure(call, t);
    }

    @Override
    default void d(c_2 call, r0_2 response) {
        onResponse(call, response);
    }

    /** An f_2 callback seen as an ErrorCallback (itself when it is one). */
    @SuppressWarnings("unchecked")
    static <T> ErrorCallback<T> of(final f_2<T> callback) {
        if (callback instanceof ErrorCallback) {
            return (ErrorCallback<T>) callback;
        }
        return new ErrorCallback<T>() {
            @Override
            public void onResponse(Call<T> call, MediaHelper response) {
                callback.d((c_2) call, r0_2.of(response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.a((c_2) call, t);
            }
        };
    }
}
