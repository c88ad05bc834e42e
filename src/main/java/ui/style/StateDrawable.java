/*
 * A StateListDrawable subclass that adds nothing beyond the default constructor.
 */
package ui.style;

import android.graphics.drawable.StateListDrawable;

public final class StateDrawable extends StateListDrawable {

  public StateDrawable() {
    super();
  }
}
