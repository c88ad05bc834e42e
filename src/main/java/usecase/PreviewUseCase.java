package usecase;

import androidx.camera.core.impl.n0_2;

/**
 * The camera use case for the preview stream, made from its configuration.
 */
public final class PreviewUseCase {
    public final n0_2 config;

    public PreviewUseCase(n0_2 config) {
        this.config = config;
    }
}
