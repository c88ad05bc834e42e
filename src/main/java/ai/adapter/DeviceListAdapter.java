/*
 * Binds device items into data-bound rows. Each bind stores the item on the binding, sets its
 * dirty flag and asks it to rebind. It then attaches a click listener to the content view and a
 * long-click listener to the binding's g view, both built with the current item.
 */
package ai.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.DeviceListItem;
import com.selviro.sanshui.R;

import app.callback2.CallbackDispatcher;
import xe.DeviceItemBinding;
import xe.DeviceItemBindingImpl;

public final class DeviceListAdapter extends ListAdapter {
    public CallbackDispatcher listener;

    public DeviceListAdapter() {
        super(new ItemComparator(6));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Inflates ai_item_device through the data binding helper and casts the result to
        // DeviceItemBinding.
        return new DeviceViewHolder((DeviceItemBinding) androidx.databinding.g_2.b0(from, R.layout.ai_item_device, viewGroup));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        DeviceListItem deviceListItem = (DeviceListItem) getItem(i);
        DeviceItemBinding binding = deviceViewHolder.binding;
        DeviceListItem boundItem = (DeviceListItem) getItem(i);
        // store the item in the binding, mark it dirty and request a rebind
        DeviceItemBindingImpl bindingImpl = (DeviceItemBindingImpl) binding;
        // The cast assumes every DeviceItemBinding here is a DeviceItemBindingImpl; any other
        // subclass would throw.
        bindingImpl.item = boundItem;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        synchronized (bindingImpl) {}
        bindingImpl.d0();
        binding.contentView.setOnClickListener(new com.youth.banner.adapter.a_2(this, 4, deviceListItem));
        // The long-click listener is built with action 2 and the same item as the click listener.
        deviceViewHolder.binding.g.setOnLongClickListener(new ItemLongClickListener(this, deviceListItem, 2));
    }
}
