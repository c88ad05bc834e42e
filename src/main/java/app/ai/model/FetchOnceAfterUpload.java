/*
 * Runs one result fetch for the model behind a RaasrResultCallback, using whatever order id the
 * model holds when it runs.
 */
package app.ai.model;

public final class FetchOnceAfterUpload implements Runnable {
    public final RaasrResultCallback callback;

    public FetchOnceAfterUpload(RaasrResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RaasrModelImpl model = callback.model;
        RaasrModelImpl.fetchResult(model, model.orderId);
    }
}
