/*
 * TitleBarStyle built with super(0) that answers every query with a fixed value. It gives gravity
 * 2 for the left, title and right icons and uses the ic_back mipmap as the back icon. Title size
 * is 16 and the side title sizes are 13, with horizontal padding 14 and vertical padding 12. Title
 * style is 1, the sides have no backgrounds, and each text view is an AppCompatTextView.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selviro.sanshui.R;

import compat.ResourceCompat;

import titlebar.TitleBarStyle;

public final class BackButtonStyle extends TitleBarStyle {
    public BackButtonStyle() {
        super(0);
    }

    @Override
    public final int getLeftIconGravity(Context context) {
        return 2;
    }

    @Override
    public final int getTitleIconGravity(Context context) {
        return 2;
    }

    @Override
    public final Drawable getBackIcon(Context context) {
        return ResourceCompat.getDrawable(context, R.mipmap.ic_back);
    }

    @Override
    public final float getTitleSize(Context context) {
        return 16.0f;
    }

    @Override
    public final int getChildHorizontalPadding(Context context) {
        return 14;
    }

    @Override
    public final ColorStateList getTitleColor() {
        // valueOf gives one colour for every view state, so the title keeps the same colour when
        // pressed or disabled.
        return ColorStateList.valueOf(-14341284);
    }

    @Override
    public final int getRightIconGravity(Context context) {
        return 2;
    }

    @Override
    public final int getChildVerticalPadding(Context context) {
        return 12;
    }

    @Override
    public final float getLeftTitleSize(Context context) {
        return 13.0f;
    }

    @Override
    public final float getRightTitleSize(Context context) {
        return 13.0f;
    }

    @Override
    public final int getTitleStyle() {
        return 1;
    }

    @Override
    public final Drawable getLeftBackground(Context context) {
        return null;
    }

    @Override
    public final Drawable getRightBackground(Context context) {
        return null;
    }

    @Override
    public final TextView createTextView(Context context) {
        // Passing null attributes gives a view styled only by its defaults.
        return new AppCompatTextView(context, null);
    }
}
