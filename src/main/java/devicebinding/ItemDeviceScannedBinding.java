package devicebinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selviro.sanshui.R;

/**
 * Data binding of item_device_scanned: a scanned earbud's name and MAC; container is the clickable
 * root. The generated part (the bound item) is in ItemDeviceScannedBindingImpl.
 */
public abstract class ItemDeviceScannedBinding implements ViewBinding {
    public static final int LAYOUT_ID = R.layout.item_device_scanned;
    public final ConstraintLayout container;
    public final TextView nameView;
    public final TextView macView;

    public ItemDeviceScannedBinding(ConstraintLayout container, TextView nameView, TextView macView) {
        this.container = container;
        this.nameView = nameView;
        this.macView = macView;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
