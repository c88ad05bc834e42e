// Stand-in for com.hjq.shape.layout.ShapeLinearLayout (hjq ShapeView library, not served): a LinearLayout whose
// background is a rounded, filled and stroked shape read from the shape_* attributes.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.hjq.shape.view.ShapeView;

public class ShapeLinearLayout extends LinearLayout {

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeView.applyShape(this, attrs);
    }
}
