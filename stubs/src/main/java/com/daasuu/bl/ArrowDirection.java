// Stand-in for BubbleLayout's com.daasuu.bl.ArrowDirection (not served): the side the arrow is on.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
