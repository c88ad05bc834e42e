package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.bluetooth.DataCallback;

/**
 * Follows the orientation sensor while location updates run and passes the heading (degrees
 * from north, values[0]) to its listener whenever it changes by at least one degree.
 */
public final class OrientationHelper implements SensorEventListener {
    public final Context context;
    public SensorManager sensorManager;
    public Sensor sensor;
    public DataCallback listener;
    public float lastDirection = Float.NaN;

    public OrientationHelper(Context context) {
        this.context = context;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length == 0) {
            return;
        }
        float direction = event.values[0];
        if (!Float.isNaN(lastDirection) && Math.abs(direction - lastDirection) < 1f) {
            return;
        }
        lastDirection = direction;
        DataCallback callback = listener;
        if (callback != null) {
            callback.b(direction);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
