package batch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Collects events and reports them in batches every config.intervalMillis while enabled; a
 * stopped reporter reports no more.
 */
public final class BatchReporter {
    /** Receives one batch. */
    public interface Sink {
        void report(List events);
    }

    public static final class Config {
        public final long intervalMillis;

        public Config(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }
    }

    public final Sink sink;
    public final Config config;
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList();
    public final HashSet pendingKeys = new HashSet();
    public volatile boolean enabled = true;
    public volatile boolean stopped;

    public BatchReporter(Sink sink, Config config) {
        this.sink = sink;
        this.config = config;
    }
}
