package workrunner;

import androidx.work.impl.model.WorkSpec;

import futures.ResultFuture;
import workapi.WorkResult;

/**
 * One run of a work: its spec, its worker, the future of the worker's result and the result once
 * known; onWorkFinished tells the processor the run is over.
 */
public final class DeviceSession {
    public static final String TAG = "WorkerWrapper";

    public final WorkSpec workSpec;
    public final WorkerHandle worker;
    public final ResultFuture resultFuture = new ResultFuture();
    public WorkResult result = WorkResult.FAILURE;
    private final WorkProcessor processor;

    public DeviceSession(WorkSpec workSpec, WorkerHandle worker, WorkProcessor processor) {
        this.workSpec = workSpec;
        this.worker = worker;
        this.processor = processor;
    }

    public void onWorkFinished() {
        if (processor != null) {
            processor.onSessionFinished(this);
        }
    }
}
