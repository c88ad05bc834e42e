package bubble;

/**
 * Side of a bubble popup that its arrow points from.
 */
public enum PopupAnchor {
    LEFT, RIGHT, TOP, BOTTOM, LEFT_CENTER, RIGHT_CENTER, TOP_CENTER, BOTTOM_CENTER, TOP_RIGHT, BOTTOM_RIGHT
}
