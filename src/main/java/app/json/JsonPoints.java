/*
 * Parses a 2D point from either a JSON array or a JSON object and scales both coordinates.
 */
package app.json;

import android.graphics.PointF;

import jsonreader.JsonFormatException;
import jsonreader.JsonStream;
import jsonreader.JsonTokenType;

/**
 * Reads a point written as [x, y] or {"x": x, "y": y}; both are multiplied by scale.
 */
public final class JsonPoints {
    private JsonPoints() {
    }

    public static PointF readPoint(JsonStream reader, float scale) throws JsonFormatException {
        // Anything but an array is read as an object.
        if (reader.peek() == JsonTokenType.BEGIN_ARRAY) {
            reader.beginArray();
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Values after the first two are skipped, e.g. [10, 20, 5] with scale 2 gives (20,
            // 40).
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return new PointF(x * scale, y * scale);
        }
        // Missing keys leave a coordinate at 0 and other keys are skipped, e.g. {"y": 3, "z": 1}
        // with scale 2 gives (0, 6).
        float x = 0f;
        float y = 0f;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("x".equals(name)) {
                x = (float) reader.nextDouble();
            } else if ("y".equals(name)) {
                y = (float) reader.nextDouble();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new PointF(x * scale, y * scale);
    }
}
