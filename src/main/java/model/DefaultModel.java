package model;

import androidx.lifecycle.w0_2;

/**
 * A view model that holds nothing, for factories that must return one.
 */
public final class DefaultModel extends w0_2 {
}
