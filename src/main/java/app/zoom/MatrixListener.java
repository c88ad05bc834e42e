package app.zoom;

/**
 * Told about a pinch: the scale step, its focus point and the pan that came with it.
 */
public interface MatrixListener {
    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
