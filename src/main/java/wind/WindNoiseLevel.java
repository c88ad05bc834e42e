package wind;

import noise.NoiseLevel;

/**
 * The wind-noise-reduction level of one earbud: the levels and byte codes of {@link NoiseLevel}, which implements this.
 */
public interface WindNoiseLevel {
    static NoiseLevel valueOf(int code) {
        return NoiseLevel.valueOf(code);
    }
}
