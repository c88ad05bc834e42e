package common;

/**
 * A small action told apart by kind (the player's constants make kinds 0 and 1).
 */
public final class KindedAction {
    public final int kind;

    public KindedAction(int kind) {
        this.kind = kind;
    }
}
