/*
 * Static wrappers around one shared Gson instance for decoding JSON to a given type and encoding
 * lists.
 */
package media2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonUtil {
    public static final Gson gson = new Gson();

    public static Object fromJson(String str, Type type) {
        return gson.fromJson(str, type);
    }

    public static String toJson(List list, Type type) {
        return gson.toJson(list, type);
    }
}
