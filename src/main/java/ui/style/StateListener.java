/*
 * Callback for view state changes, with separate hooks for press and release.
 */
package ui.style;

public interface StateListener {
  void onStateChanged();

  void onPressed();

  void onReleased();
}
