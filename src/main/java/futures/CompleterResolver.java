package futures;

/**
 * Starts the work that will complete the given completer; gives a tag naming that work.
 */
public interface CompleterResolver {
    String attachCompleter(ResultCompleter completer);
}
