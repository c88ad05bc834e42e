package usecase;

import androidx.camera.core.impl.m0_2;

/**
 * The camera use case for taking still pictures, made from its configuration.
 */
public final class CaptureUseCase {
    public final m0_2 config;

    public CaptureUseCase(m0_2 config) {
        this.config = config;
    }
}
