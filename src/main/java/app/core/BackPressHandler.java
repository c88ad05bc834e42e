package app.core;

/**
 * A screen that decides what the back key does.
 */
public interface BackPressHandler {
    void handleBackPress();
}
