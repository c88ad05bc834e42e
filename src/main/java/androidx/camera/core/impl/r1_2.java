package androidx.camera.core.impl;

/**
 * Builder of a use case configuration: a() the options being set, b() the finished configuration.
 */
public interface r1_2 {
    w0_2 a();

    s1_2 b();
}
