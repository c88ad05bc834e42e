package tasks;

/**
 * A background job: doInBackground computes the result off the main thread, onPostExecute
 * receives it on the main thread. A job counts as running in TaskPool from its creation until it
 * calls TaskPool.finish.
 */
public abstract class AsyncTaskBase {
    protected AsyncTaskBase() {
        TaskPool.register(this);
    }

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    /** Told that the job was cancelled before it finished: it ends without a result and leaves TaskPool. */
    public void onCancel() {
        TaskPool.finish(this);
    }

    /** Told that doInBackground failed: the job ends without a result and leaves TaskPool. */
    public void onFailed() {
        TaskPool.finish(this);
    }
}
