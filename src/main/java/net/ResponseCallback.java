package net;

import androidx.lifecycle.viewmodel.ErrorCallback;

/**
 * Callback of one HTTP call, as the speech and account callbacks implement it: onResponse with the
 * answer (MediaHelper), onFailure when none came. It is an ErrorCallback, so it goes wherever one
 * is taken.
 */
public interface ResponseCallback<T> extends ErrorCallback<T> {
}
