package coordinator;

import android.view.ViewGroup;

/**
 * Layout params of a coordinator child; behavior is the object that reacts for the child, or null.
 */
public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
