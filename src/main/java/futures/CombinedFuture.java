package futures;

import concurrent.FutureCompleter;

/**
 * A future built from several others; its completer is attached once.
 */
public final class CombinedFuture {
    public FutureCompleter completer;
}
