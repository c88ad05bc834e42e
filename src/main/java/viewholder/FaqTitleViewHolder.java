/*
 * Holds one list row's binding and hands its root view to RecyclerView as itemView, so the adapter
 * reaches the row's views.
 */
package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import itembinding.FaqTitleBinding;

/**
 * Holder of a numbered FAQ question row.
 */
public final class FaqTitleViewHolder extends RecyclerView.ViewHolder {
    public final FaqTitleBinding binding;

    public FaqTitleViewHolder(FaqTitleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
