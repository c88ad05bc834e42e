package helper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Drawable helpers for title bars, and the battery scale of devices that report levels.
 */
public class WindowUtils {
    protected WindowUtils() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Tints the drawable with the colour; 0 (transparent) keeps its own colours. */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable == null || color == 0) {
            return;
        }
        drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Bounds of width x height; a size of 0 or less takes the drawable's own size. */
    public static void sizeDrawable(int width, int height, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        int w = width > 0 ? width : drawable.getIntrinsicWidth();
        int h = height > 0 ? height : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
    }

    /** Puts the drawable on the side of the text that gravity names (start by default). */
    public static void setDrawable(TextView view, Drawable drawable, int gravity) {
        if (view == null) {
            return;
        }
        switch (gravity) {
            case Gravity.TOP:
                view.setCompoundDrawables(null, drawable, null, null);
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                view.setCompoundDrawables(null, null, drawable, null);
                break;
            case Gravity.BOTTOM:
                view.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Devices that report battery in ten steps (0 to 10) get a percentage (step x 10); a value
     * above 10 is taken as a percentage already. The result stays within 0 to 100.
     */
    public static int convertBattery(int level) {
        int percent = level <= 10 ? level * 10 : level;
        return Math.max(0, Math.min(100, percent));
    }
}
