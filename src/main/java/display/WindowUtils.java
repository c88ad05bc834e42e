package display;

import android.view.Window;

/**
 * Status-bar setup of the recording screens: windowutil's, under the names these screens call.
 */
public final class WindowUtils extends windowutil.WindowUtils {
    // Draws the content under a transparent status bar.
    public static void setupWindow(Window window) {
        setStatusBarTransparent(window);
    }

    // light = dark status-bar icons on a light background.
    public static void setStatusBarMode(Window window, boolean light) {
        setStatusBarLightMode(window, light);
    }
}
