package gestures;

/**
 * One entry of the earbuds' gesture configuration (a gesture or an action), placed in the
 * configuration bit mask at a byte and a bit offset.
 */
public interface GestureAction {
    int getByteOffset();

    int getBitOffset();
}
