package androidx.lifecycle.viewmodel;

import android.util.Log;

/**
 * Callback of a {@link Call}: onResponse for every HTTP answer (successful or not, see
 * {@link MediaHelper#isReady()}), onFailure when no answer came (network error, unreadable body).
 * Implementations that name the failure onError get it through onFailure's default.
 */
public interface ErrorCallback<T> {

    void onResponse(Call<T> call, MediaHelper response);

    default void onFailure(Call<T> call, Throwable t) {
        onError(call, t);
    }

    default void onError(Call<T> call, Throwable t) {
        Log.w("ErrorCallback", "request failed", t);
    }
}
