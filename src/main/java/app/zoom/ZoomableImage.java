package app.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be zoomed and panned through its matrix, up to maxScale.
 */
public class ZoomableImage extends AppCompatImageView {
    public final Matrix matrix = new Matrix();
    public float maxScale = 4.0f;
    private final float[] values = new float[9];

    public ZoomableImage(Context context) {
        this(context, null);
    }

    public ZoomableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /** The current scale along x. */
    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Shows the image through the matrix as it now is. */
    public void applyMatrix() {
        setImageMatrix(matrix);
    }
}
