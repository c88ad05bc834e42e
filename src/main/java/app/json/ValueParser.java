package app.json;

import jsonreader.JsonFormatException;
import jsonreader.JsonStream;

/**
 * Reads one value from a JSON stream, scaling coordinates by scale.
 */
public interface ValueParser {
    Object parsePoint(JsonStream reader, float scale) throws JsonFormatException;
}
