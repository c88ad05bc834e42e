/*
 * Two outcomes: onError2 carries nothing, and onSuccess carries an Object whose type varies by
 * caller.
 */
package app.viewmodel2;

public interface ResultCallback {
    void onError2();
    void onSuccess(Object data);
}
