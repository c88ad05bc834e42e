package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import itembinding.LabelBinding;

/**
 * Product card holder of one product list variant; the card binding's root becomes itemView.
 */
public final class ProductCardViewHolder5 extends RecyclerView.ViewHolder {
    public final LabelBinding binding;

    public ProductCardViewHolder5(LabelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
