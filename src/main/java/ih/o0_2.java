package ih;

/**
 * A value produced by a converter (the app build's short name).
 */
public interface o0_2 {
}
