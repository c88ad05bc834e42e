package app.extractor;

import android.net.Uri;

import java.util.Map;

/** Makes the candidate extractors for a stream, in the order they are tried (sniffed). */
public interface StreamExtractorFactory {
    StreamExtractor[] createExtractors(Uri uri, Map responseHeaders);
}
