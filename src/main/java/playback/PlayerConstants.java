/*
 * Class loading creates KindedAction instances of kinds 1 and 0 and keeps neither.
 */
package playback;

import common.KindedAction;

public final class PlayerConstants {
    static {
        new KindedAction(1);
        new KindedAction(0);
    }
}
