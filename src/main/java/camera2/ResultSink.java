package camera2;

import androidx.camera.core.impl.y0_2;
import camera.ConfigBuilder;
import consumer.ValueConsumer;

/**
 * Kind 2: copies each option key it is given from the source options into the builder.
 */
public final class ResultSink implements ValueConsumer {
    public final ConfigBuilder builder;
    public final int kind;
    public final y0_2 source;

    public ResultSink(ConfigBuilder builder, int kind, y0_2 source) {
        this.builder = builder;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void accept(Object key) {
        if (kind == 2) {
            builder.config.r(key, source.c(key));
        }
    }
}
