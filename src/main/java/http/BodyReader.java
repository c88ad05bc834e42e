package http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Character reader over a response body's byte source in the body's charset. A UTF-8 byte-order
 * mark at the start is skipped. One reader is kept per body, so a body is decoded only once.
 */
public final class BodyReader extends Reader {

    private static final Map<ResponseBody, BodyReader> READERS = new WeakHashMap<>();

    private final BufferedSource source;
    private final Charset charset;
    private Reader delegate;

    public BodyReader(BufferedSource source, Charset charset) {
        this.source = source;
        this.charset = charset;
    }

    public static synchronized BodyReader cached(ResponseBody body) {
        return READERS.get(body);
    }

    public static synchronized void cache(ResponseBody body, BodyReader reader) {
        READERS.put(body, reader);
    }

    @Override
    public int read(char[] buffer, int offset, int count) throws IOException {
        if (delegate == null) {
            if (source.request(3) && source.getBuffer().getByte(0) == (byte) 0xEF
                    && source.getBuffer().getByte(1) == (byte) 0xBB && source.getBuffer().getByte(2) == (byte) 0xBF) {
                source.skip(3);
            }
            delegate = new InputStreamReader(source.inputStream(), charset);
        }
        return delegate.read(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {
        if (delegate != null) {
            delegate.close();
        } else {
            source.close();
        }
    }
}
