/*
 * Describes a title bar's look as a set of abstract getters that each concrete style fills in.
 * Most getters take a Context, so sizes, paddings and drawables are resolved from resources when
 * they are asked for. kind is fixed at construction and lets callers tell styles apart without
 * checking their types.
 */
package titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Look of a title bar: icons, text sizes and colours, paddings and the views it creates. kind
 * tells the styles apart.
 */
public abstract class TitleBarStyle {
    public final int kind;

    protected TitleBarStyle(int kind) {
        this.kind = kind;
    }

    public abstract int getLeftIconGravity(Context context);

    public abstract int getTitleIconGravity(Context context);

    public abstract int getRightIconGravity(Context context);

    public abstract Drawable getBackIcon(Context context);

    public abstract float getTitleSize(Context context);

    public abstract float getLeftTitleSize(Context context);

    public abstract float getRightTitleSize(Context context);

    public abstract int getChildHorizontalPadding(Context context);

    public abstract int getChildVerticalPadding(Context context);

    /**
     * Unlike the size getters, the colour and the text style take no Context, so a style has to
     * supply them without resources.
     */
    public abstract ColorStateList getTitleColor();

    public abstract int getTitleStyle();

    public abstract Drawable getLeftBackground(Context context);

    public abstract Drawable getRightBackground(Context context);

    public abstract TextView createTextView(Context context);
}
