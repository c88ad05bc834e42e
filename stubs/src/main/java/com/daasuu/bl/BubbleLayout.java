// Stand-in for BubbleLayout's com.daasuu.bl.BubbleLayout (not served): a FrameLayout drawn as a
// rounded bubble with an arrow on one side. c(direction) sets the arrow side, d(px) its offset
// along that side; padding keeps the children clear of the arrow.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * onDraw fills one white path made of the rounded body, inset by the arrow size on the arrow's
 * side, and a triangle two arrow sizes wide starting at the arrow offset, then draws the children
 * on top.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowPosition;
    private final float arrowSize;
    private final float radius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arrow size, corner radius and colour are fixed here and attrs are not read, unlike the
        // library, which takes such bubble attributes from XML.
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        radius = 8 * density;
        arrowPosition = 12 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public final BubbleLayout c(ArrowDirection direction) {
        arrowDirection = direction;
        applyPadding();
        invalidate();
        return this;
    }

    public final BubbleLayout d(float position) {
        arrowPosition = position;
        invalidate();
        return this;
    }

    private void applyPadding() {
        int a = (int) arrowSize;
        setPadding(arrowDirection == ArrowDirection.LEFT ? a : 0, arrowDirection == ArrowDirection.TOP ? a : 0,
                arrowDirection == ArrowDirection.RIGHT ? a : 0, arrowDirection == ArrowDirection.BOTTOM ? a : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), a = arrowSize, p = arrowPosition;
        RectF body = new RectF(arrowDirection == ArrowDirection.LEFT ? a : 0, arrowDirection == ArrowDirection.TOP ? a : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? a : 0), h - (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        switch (arrowDirection) {
            case TOP:
                path.moveTo(p, a); path.lineTo(p + a, 0); path.lineTo(p + 2 * a, a);
                break;
            case BOTTOM:
                path.moveTo(p, h - a); path.lineTo(p + a, h); path.lineTo(p + 2 * a, h - a);
                break;
            case RIGHT:
                path.moveTo(w - a, p); path.lineTo(w, p + a); path.lineTo(w - a, p + 2 * a);
                break;
            default:
                path.moveTo(a, p); path.lineTo(0, p + a); path.lineTo(a, p + 2 * a);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
