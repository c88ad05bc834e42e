/*
 * Receives a request's outcome: onSuccess3 carries no data, onFail carries an error code and
 * message.
 */
package app.speech;

public interface AuthListener {
    void onSuccess3();

    void onFail(int code, String msg);
}
