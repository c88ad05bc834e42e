package model;

import androidx.lifecycle.ViewModel;

/**
 * A view model that holds nothing, for factories that must return one.
 */
public final class DefaultModel extends ViewModel {
}
