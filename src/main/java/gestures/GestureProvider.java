package gestures;

/**
 * A set of gestures or actions: its values, the largest offsets they use in the mask, and a
 * stand-in for an unnamed position.
 */
public interface GestureProvider {
    GestureAction[] getActionValues();

    int getMaximumByteOffset();

    int getMaximumBitOffset();

    GestureAction createDefault(int byteOffset, int bitOffset);
}
