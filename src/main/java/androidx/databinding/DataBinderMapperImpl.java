/*
 * Maps an inflated layout's root to its binding object by layout id; g_2.b0 calls it through c_2.a
 * right after inflating.
 */
package androidx.databinding;

import android.view.View;

import com.selviro.sanshui.R;

import devicebinding.ItemDeviceScannedBindingImpl;
import xe.DeviceItemBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes.
 */
public final class DataBinderMapperImpl {
    public final Object getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.item_device_scanned) {
            return new ItemDeviceScannedBindingImpl(root);
        }
        if (layoutId == R.layout.ai_item_device) {
            return new DeviceItemBindingImpl(root);
        }
        // Any other id throws, and the message names the layout through the root's resources.
        throw new IllegalArgumentException("The tag for this layout has no data binding: " + root.getResources().getResourceName(layoutId));
    }
}
