/*
 * Wraps android.util.JsonReader so that an IOException from any read step comes out as
 * JsonFormatException, keeping the original as its cause and its message. Callers step through the
 * JSON in order: peek to learn the next token, begin/end calls around arrays and objects, nextName
 * for keys, and nextDouble or skipValue for values.
 */
package jsonreader;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * A pull reader over JSON text; read errors come out as JsonFormatException.
 */
public final class JsonStream {
    private final JsonReader reader;

    public JsonStream(Reader in) {
        this.reader = new JsonReader(in);
    }

    public JsonTokenType peek() throws JsonFormatException {
        try {
            JsonToken token = reader.peek();
            // valueOf matches by constant name. JsonTokenType declares the same ten names as
            // JsonToken, so each token maps to its counterpart.
            return JsonTokenType.valueOf(token.name());
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    public void beginArray() throws JsonFormatException {
        try { reader.beginArray(); } catch (IOException e) { throw wrap(e); }
    }

    public void endArray() throws JsonFormatException {
        try { reader.endArray(); } catch (IOException e) { throw wrap(e); }
    }

    public void beginObject() throws JsonFormatException {
        try { reader.beginObject(); } catch (IOException e) { throw wrap(e); }
    }

    public void endObject() throws JsonFormatException {
        try { reader.endObject(); } catch (IOException e) { throw wrap(e); }
    }

    public boolean hasNext() throws JsonFormatException {
        try { return reader.hasNext(); } catch (IOException e) { throw wrap(e); }
    }

    public String nextName() throws JsonFormatException {
        try { return reader.nextName(); } catch (IOException e) { throw wrap(e); }
    }

    public double nextDouble() throws JsonFormatException {
        // NumberFormatException (a string that is not a number) and IllegalStateException (a token
        // that is neither a number nor a string) are also caught here, so a wrong value type
        // surfaces as JsonFormatException too.
        try { return reader.nextDouble(); } catch (IOException | NumberFormatException | IllegalStateException e) { throw wrap(e); }
    }

    public void skipValue() throws JsonFormatException {
        try { reader.skipValue(); } catch (IOException e) { throw wrap(e); }
    }

    private static JsonFormatException wrap(Exception e) {
        // The message is taken from the cause, so it is null when the cause had none.
        return new JsonFormatException(e.getMessage(), e);
    }
}
