/*
 * Callback pair: onConfirm receives a String value, onEmpty receives nothing.
 */
package app.dialog;

public interface CommonEditCallback {
    void onConfirm(String value);

    void onEmpty();
}
