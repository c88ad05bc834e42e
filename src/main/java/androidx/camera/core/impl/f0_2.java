package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import consumer.ValueConsumer;

/**
 * The options of one use case: f(consumer) hands each option key to the consumer in order.
 */
public class f0_2 extends y0_2 {
    public f0_2(Map<Object, Object> options) {
        super(new LinkedHashMap<>(options));
    }

    public void f(ValueConsumer consumer) {
        for (Object key : options.keySet()) {
            consumer.accept(key);
        }
    }
}
