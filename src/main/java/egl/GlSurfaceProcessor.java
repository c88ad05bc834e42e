package egl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Draws camera frames into its output surfaces on its own thread. Work sent after release runs
 * its fallback instead.
 */
public final class GlSurfaceProcessor implements ProcessorNode {
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final List<GlSurfaceOutput> outputs = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Runs task on the processor thread, or onRejected when the processor cannot take it. */
    public void executeSafely(Runnable task, Runnable onRejected) {
        if (released.get()) {
            executor.shutdown();
            onRejected.run();
            return;
        }
        try {
            executor.execute(() -> {
                try {
                    task.run();
                } finally {
                    if (released.get()) {
                        executor.shutdown();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }
}
