package ai.adapter;

import androidx.recyclerview.widget.a2_2;

import layoutbinding.GenericBinding;

/**
 * Holds a binding for a list row; the superclass receives the binding's root view and the binding
 * itself stays in provider.
 */
public final class CallbackListAdapter extends a2_2 {
    public final GenericBinding provider;
    
    public CallbackListAdapter(final GenericBinding searchListBinding) {
        super(searchListBinding.getRoot());
        provider = searchListBinding;
    }
}
