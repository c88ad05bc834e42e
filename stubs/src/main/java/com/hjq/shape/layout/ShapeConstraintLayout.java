// Stand-in for com.hjq.shape.layout.ShapeConstraintLayout (hjq ShapeView library, not served): a ConstraintLayout whose
// background is a rounded, filled and stroked shape read from the shape_* attributes.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeView;

public class ShapeConstraintLayout extends ConstraintLayout {

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeView.applyShape(this, attrs);
    }
}
