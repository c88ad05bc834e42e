package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Helpers that put an icon beside a title text.
 */
public abstract class WindowUtils {
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Tints the icon; a tint of 0 means none and leaves it as drawn.
     */
    public static void setDrawableTint(Drawable drawable, int tint) {
        if (drawable != null && tint != 0) {
            drawable.mutate().setTint(tint);
        }
    }

    /**
     * Gives the icon its bounds: a width or height of 0 or less keeps the drawable's own size.
     */
    public static void setDrawableSize(int width, int height, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        int w = width > 0 ? width : drawable.getIntrinsicWidth();
        int h = height > 0 ? height : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
    }

    /**
     * Places the icon on the side of the text that gravity names (left when none matches).
     */
    public static void setCompoundDrawable(TextView textView, Drawable drawable, int gravity) {
        if (textView == null) {
            return;
        }
        switch (Gravity.getAbsoluteGravity(gravity, textView.getLayoutDirection())) {
            case Gravity.TOP:
                textView.setCompoundDrawables(null, drawable, null, null);
                return;
            case Gravity.RIGHT:
                textView.setCompoundDrawables(null, null, drawable, null);
                return;
            case Gravity.BOTTOM:
                textView.setCompoundDrawables(null, null, null, drawable);
                return;
            default:
                textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
