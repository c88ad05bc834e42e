package app.pool;

/**
 * A 3x3 matrix as nine values (h, row by row), as app.device5.DeviceManager kind 4 prints it.
 */
public final class Matrix3x3 {

    public final float[] h = new float[9];

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            sb.append(i % 3 == 0 ? (i == 0 ? "[" : "; ") : ", ").append(h[i]);
        }
        return sb.append("]").toString();
    }
}
