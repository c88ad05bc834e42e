package xe;

import android.view.View;

import com.selviro.ai.data.DeviceListItem;
import com.selviro.sanshui.R;

/**
 * Bound item and dirty flags of a device row; d0() writes the item's name and MAC into the views
 * when bit 1 is dirty.
 */
public final class DeviceItemBindingImpl extends DeviceItemBinding {
    public DeviceListItem item;
    public long dirtyFlags = 1L;

    public DeviceItemBindingImpl(View root) {
        super(root, root.findViewById(R.id.ll_content), root.findViewById(R.id.tv_device_name), root.findViewById(R.id.tv_device_mac));
    }

    public final void d0() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 1L) != 0L) {
            DeviceListItem current = item;
            nameView.setText(current == null ? null : current.getDeviceName());
            macView.setText(current == null ? null : current.getMac());
        }
    }
}
