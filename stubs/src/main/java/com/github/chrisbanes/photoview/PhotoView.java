// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served): an ImageView that shows the
// whole picture centred and lets the user zoom it with two fingers (1x to 3x) and pan it while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The shown matrix is base, which fits and centres the picture and is rebuilt on a size or picture
 * change, followed by zoom. Pinches scale zoom about their focus within 1x to 3x, and one-finger
 * moves pan it.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_SCALE = 3f;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    zoom.reset();
                }
                apply();
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom.reset();
        scale = 1f;
        fit();
    }

    // Scales the picture to fit the view and centres it.
    private void fit() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        base.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float s = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            base.postScale(s, s);
            base.postTranslate((w - d.getIntrinsicWidth() * s) / 2f, (h - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning here has no limit at the picture's edges, unlike the library, which
                // stops it there.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
