package concurrent;

/**
 * Takes the completer of a new future and returns a label for the future.
 */
public interface FutureResolver {
    String setFutureResult(FutureCompleter completer);
}
