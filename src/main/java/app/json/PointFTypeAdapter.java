/*
 * Acts as a JSON point parser, a cast helper and a view-model factory, with two shared instances
 * and no fields. parsePoint hands arrays and objects to JsonPoints.readPoint. When the reader is
 * already on a number, it reads two numbers as x and y, scales both, and skips any remaining
 * values in the enclosing container. Any other token raises IllegalArgumentException.
 */
package app.json;

import android.graphics.PointF;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import convert.ValueConverter;
import ih.o0_2;
import jsonreader.JsonFormatException;
import jsonreader.JsonStream;
import jsonreader.JsonTokenType;
import model.DefaultModel;

public final class PointFTypeAdapter implements ValueParser, ValueConverter, ViewModelProvider.Factory {
    public static final PointFTypeAdapter INSTANCE = new PointFTypeAdapter();
    public static final PointFTypeAdapter ALT_INSTANCE = new PointFTypeAdapter();

    @Override
    public final Object cast(Object obj) {
        return (o0_2) obj;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        return (T) new DefaultModel();
    }

    @Override
    public final Object parsePoint(JsonStream reader, float scale) throws JsonFormatException {
        JsonTokenType token = reader.peek();
        if (token == JsonTokenType.BEGIN_ARRAY) {
            return JsonPoints.readPoint(reader, scale);
        }
        if (token == JsonTokenType.BEGIN_OBJECT) {
            return JsonPoints.readPoint(reader, scale);
        }
        if (token == JsonTokenType.NUMBER) {
            PointF pointF = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
            // Extra values are drained so the reader ends at the container's close. For example,
            // reading 1, 2, 3 with scale 2 gives the point (2, 4) and skips the 3.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return pointF;
        }
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
}
