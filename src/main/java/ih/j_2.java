package ih;

import s6.a_2;

/**
 * The transcoder of animated (GIF) drawables under the build's short name.
 */
public interface j_2 extends a_2 {
}
