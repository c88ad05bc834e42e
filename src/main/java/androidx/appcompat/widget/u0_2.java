package androidx.appcompat.widget;

import android.view.View;

import compat.WindowInsetsWrapper;

/**
 * The app build's short name for a window-insets listener.
 */
public interface u0_2 {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
