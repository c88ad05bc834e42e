package app.viewmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the binding fragments of the AI module. onCreateView asks the subclass for its binding;
 * once the view exists the subclass sets up its views, its listeners and its click handlers, in
 * that order.
 */
public abstract class BaseFragment<VB extends q2.a_2> extends Fragment {
    public final String tag = getClass().getSimpleName();
    public q2.a_2 binding;

    public abstract q2.a_2 createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void initViews();

    public abstract void registerVoiceListener();

    public abstract void bindClickListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = createBinding(inflater, container);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        registerVoiceListener();
        bindClickListeners();
    }
}
