package app.datasource;

import java.io.InterruptedIOException;

/** A source of media bytes: read fills buffer from offset, answering the count or -1 at the end. */
public interface SourceReader {
    int read(byte[] buffer, int offset, int length) throws SourceReadException, InterruptedIOException;
}
