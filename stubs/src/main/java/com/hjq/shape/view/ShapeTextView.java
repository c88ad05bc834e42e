// Stand-in for hjq ShapeView's ShapeTextView (com.hjq.shape, not served by any registry): only the members the app calls, written from its callers.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn on a shape background; the app only uses it as a selectable text view.
 */
public class ShapeTextView extends AppCompatTextView {
    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
