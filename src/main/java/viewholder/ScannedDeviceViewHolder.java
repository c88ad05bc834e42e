package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import devicebinding.ItemDeviceScannedBinding;

/**
 * Holder of a scanned-device row built through data binding.
 */
public final class ScannedDeviceViewHolder extends RecyclerView.ViewHolder {
    public final ItemDeviceScannedBinding binding;

    public ScannedDeviceViewHolder(ItemDeviceScannedBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
