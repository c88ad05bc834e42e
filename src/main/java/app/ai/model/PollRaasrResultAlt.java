/*
 * Runs one repeating-poll fetch for the model behind a RaasrAltCallback, using the model's current
 * taskId.
 */
package app.ai.model;

public final class PollRaasrResultAlt implements Runnable {
    public final RaasrAltCallback callback;

    public PollRaasrResultAlt(RaasrAltCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RaasrFileModel model = callback.model;
        RaasrFileModel.fetchResult(model, model.taskId);
    }
}
