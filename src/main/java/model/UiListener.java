package model;

/**
 * Receives the key-setting UI info built for the current device (JL, Lorvevel or classic BT).
 */
public interface UiListener {
    void onValue(Object value);
}
