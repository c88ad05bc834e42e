/*
 * Runs one repeating-poll fetch for the model behind a RaasrResultCallback, using the model's
 * current order id.
 */
package app.ai.model;

public final class PollRaasrResult implements Runnable {
    public final RaasrResultCallback callback;

    public PollRaasrResult(RaasrResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RaasrModelImpl model = callback.model;
        RaasrModelImpl.fetchResult(model, model.orderId);
    }
}
