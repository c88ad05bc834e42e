package coroutine;

/**
 * Work suspended until a result arrives; resume hands it the result, or a Failure.
 */
public interface Resumable {
    void resume(Object result);

    /** The failed outcome of the work, carrying its exception. */
    final class Failure {
        public final Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }
    }

    static Failure failure(Exception exception) {
        return new Failure(exception);
    }

    /** The Resumable to resume: work here is resumed directly, on the caller's thread. */
    static Resumable intercept(Resumable resumable) {
        return resumable;
    }
}
