package ui;

import app.viewmodel2.ResultCallback;

/**
 * Receives the outcome of a user profile call: onSuccess with the user info or the uploaded file's
 * path, onError2 when it failed.
 */
public interface UserResultCallback extends ResultCallback {
}
