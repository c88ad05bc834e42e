// Stand-in for com.hjq.shape.view.ShapeView (hjq ShapeView library, not served): a View whose
// background is a rounded, filled and stroked shape read from the shape_* attributes.
package com.hjq.shape.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShapeView extends View {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyShape(this, attrs);
    }

    /**
     * Gives {@code view} a shape background when the layout sets shape_solidColor,
     * shape_radius, shape_strokeColor or shape_strokeWidth (colour references or literals,
     * sizes as dimension references or "Ndp"/"Npx").
     */
    public static void applyShape(View view, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Only these four shape_* attributes are read here. The library's ShapeView also handles
        // others, such as gradient colours, per-corner radii and state colours, which this stub
        // ignores.
        Integer solid = color(view, attrs, "shape_solidColor");
        Integer stroke = color(view, attrs, "shape_strokeColor");
        float radius = size(view, attrs, "shape_radius");
        float strokeWidth = size(view, attrs, "shape_strokeWidth");
        if (solid == null && stroke == null && radius == 0) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        if (solid != null) {
            shape.setColor(solid);
        }
        if (stroke != null && strokeWidth > 0) {
            shape.setStroke((int) strokeWidth, stroke);
        }
        view.setBackground(shape);
    }

    private static Integer color(View view, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            return view.getContext().getColor(res);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        try {
            return value == null ? null : android.graphics.Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static float size(View view, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            return view.getResources().getDimension(res);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return 0;
        }
        float density = view.getResources().getDisplayMetrics().density;
        try {
            if (value.endsWith("dp") || value.endsWith("dip")) {
                return Float.parseFloat(value.replaceAll("di?p$", "")) * density;
            }
            return Float.parseFloat(value.replace("px", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
