// Stand-in for com.hjq.shape.view.ShapeEditText (hjq ShapeView library, not served): an EditText whose background is
// the rounded, filled and stroked shape read from the shape_* attributes.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ShapeEditText extends AppCompatEditText {

    public ShapeEditText(Context context) {
        this(context, null);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeView.applyShape(this, attrs);
    }
}
