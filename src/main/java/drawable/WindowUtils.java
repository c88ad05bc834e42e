package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Helpers that put an icon beside a title text: helper's, under the names the device manager calls.
 */
public abstract class WindowUtils extends helper.WindowUtils {
    public static Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    public static void setDrawableTint(Drawable drawable, int tint) {
        tintDrawable(drawable, tint);
    }

    public static void setDrawableSize(int width, int height, Drawable drawable) {
        sizeDrawable(width, height, drawable);
    }

    public static void setCompoundDrawable(TextView textView, Drawable drawable, int gravity) {
        setDrawable(textView, drawable, gravity);
    }
}
