/*
 * Wraps a GenericBinding as a RecyclerView view holder whose item view is the binding's root, kept
 * in provider.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.GenericBinding;

public final class CallbackListAdapter extends RecyclerView.ViewHolder {
    public final GenericBinding provider;
    
    public CallbackListAdapter(final GenericBinding searchListBinding) {
        super(searchListBinding.getRoot());
        provider = searchListBinding;
    }
}
