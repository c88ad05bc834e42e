package devicebinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceListItem;

/**
 * Bound item and dirty flags of a scanned-device row; d0() writes the item's name and MAC into the
 * views when bit 1 is dirty.
 */
public final class ItemDeviceScannedBindingImpl extends ItemDeviceScannedBinding {
    public DeviceListItem item;
    public long dirtyFlags = 1L;

    public ItemDeviceScannedBindingImpl(View root) {
        super((ConstraintLayout) root, root.findViewById(R.id.tv_device_name), root.findViewById(R.id.tv_device_mac));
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
