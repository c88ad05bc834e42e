/*
 * Describes a button's look as a set of getters: ripple, background, stroke, corner radius, icon,
 * padding, elevation and minimum height. Most take a Context to resolve their values; the ripple
 * color and tint list do not.
 */
package ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface ButtonTheme {
  Drawable getRippleDrawable(Context context);

  int getRippleColor();

  Drawable getBackgroundDrawable(Context context);

  float getElevation(Context context);

  ColorStateList getTintList();

  float getStrokeWidth(Context context);

  int getStrokeColor(Context context);

  int getCornerRadius(Context context);

  Drawable getIconDrawable(Context context);

  int getIconGravity(Context context);

  int getPaddingEnd(Context context);

  int getPaddingStart(Context context);

  float getMinHeight(Context context);
}
