/*
 * Works out the scan square from the view's own size and areaRatio on every draw, then paints four
 * translucent bands around it and a white stroke on its edge.
 */
package barcode.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Viewfinder over the camera preview: while active it dims the outside of the centred scan square
 * and outlines the square.
 */
public final class ScanOverlay extends View {
    public boolean active;
    public float areaRatio = 0.8f;
    private final Paint mask = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanOverlay(Context context) {
        this(context, null);
    }

    public ScanOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setColor(0x60000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!active) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // For a 1080 x 1920 view and ratio 0.8, size is 864, left 108 and top 528.
        float size = Math.min(w, h) * areaRatio;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        // The top and bottom bands span the full width, while the side strips cover only the
        // square's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, top, mask);
        canvas.drawRect(0, top + size, w, h, mask);
        canvas.drawRect(0, top, left, top + size, mask);
        canvas.drawRect(left + size, top, w, top + size, mask);
        canvas.drawRect(left, top, left + size, top + size, frame);
    }
}
