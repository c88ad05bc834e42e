/*
 * Row holder for device rows; the binding's g view is the item view and also receives the
 * long-click listener.
 */
package ai.adapter;

import androidx.recyclerview.widget.RecyclerView;

import xe.DeviceItemBinding;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final DeviceItemBinding binding;

    public DeviceViewHolder(DeviceItemBinding deviceItemBinding) {
        super(deviceItemBinding.g);
        this.binding = deviceItemBinding;
    }
}
