package windowutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Status-bar helpers of the translation and account screens: util's, under the names these screens call.
 */
public class WindowUtils extends util.WindowUtils {
    public static void setStatusBarTransparent(Window window) {
        setTransparentStatusBar(window);
    }

    // Pads the content below the status bar, so a transparent bar does not cover the title.
    public static void adjustStatusBar(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
