package xe;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Data binding of ai_item_device: g is the root (long-press target), contentView the tap target.
 */
public abstract class DeviceItemBinding implements ViewBinding {
    public final View g;
    public final View contentView;
    public final TextView nameView;
    public final TextView macView;

    public DeviceItemBinding(View g, View contentView, TextView nameView, TextView macView) {
        this.g = g;
        this.contentView = contentView;
        this.nameView = nameView;
        this.macView = macView;
    }

    @Override
    public View getRoot() {
        return g;
    }
}
