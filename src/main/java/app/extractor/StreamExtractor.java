package app.extractor;

import java.io.EOFException;
import java.io.InterruptedIOException;

import app.datasource.SourceReadException;

/** Reads one container format: sniff peeks whether the stream is in it, init names the target. */
public interface StreamExtractor {
    boolean sniff(DefaultInputSource input) throws EOFException, SourceReadException, InterruptedIOException;

    void init(ExtractorTarget target);
}
