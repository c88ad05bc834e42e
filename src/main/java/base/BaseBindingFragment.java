package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBinding;

/**
 * Fragment base class: the subclass inflates its binding in inflateBinding, then the hooks run
 * once the view exists, in this order: applyWindowInsets, initViews, initViewModels, initData,
 * observeViewModels, bindListeners. Hooks a screen does not need stay empty.
 */
public abstract class BaseBindingFragment<T extends ViewBinding> extends Fragment {

    /**
     * Tag of the dialogs these screens show from their child fragment manager.
     */
    public static final String DEFAULT_REQUEST = "BaseBindingFragment";

    /**
     * The runtime subclass name, for example "HomeFragment", used to tag logs and dialogs.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Set in onCreateView. It is kept after the view is destroyed, since observers bound to the
     * fragment's own lifecycle may still touch it.
     */
    public T binding;

    public abstract androidx.viewbinding.ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (T) inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyWindowInsets();
        initViews();
        initViewModels();
        initData();
        observeViewModels();
        bindListeners();
    }

    public void applyWindowInsets() {
    }

    public void initViews() {
    }

    public void initViewModels() {
    }

    public void initData() {
    }

    public void observeViewModels() {
    }

    public void bindListeners() {
    }
}
