/*
 * Row holder for a LabelBinding, whose root view becomes the item view.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

import itembinding.LabelBinding;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final LabelBinding binding;

    public LabelViewHolder(LabelBinding labelBinding) {
        super(labelBinding.root);
        this.binding = labelBinding;
    }
}
