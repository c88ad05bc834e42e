package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.baidu.mapapi.map.TextureMapView;
import com.hjq.bar.TitleBar;

/**
 * View binding of DeviceFindActivity (R.layout.activity_device_find), written by hand: the activity finds the views and passes them here.
 */
public final class DeviceFindBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final TextureMapView bmap;
    public final ConstraintLayout clRemoteFind;
    public final ImageView ivPositioning;
    public final Switch swNearFind;
    /** Same view as swNearFind, the ring state shown by DeviceFindObserver. */
    public final Switch ringSwitch;
    public final TitleBar titleBar;
    public final TextView tvDistance;
    public final TextView tvLocation;
    public final TextView tvTime;
    public final TextView tvTitleLocation;
    /** Same view as tvTitleLocation, the device name shown by DeviceFindObserver. */
    public final TextView tvDeviceName;

    public DeviceFindBinding(ConstraintLayout rootView, TextureMapView bmap, ConstraintLayout clRemoteFind, ImageView ivPositioning, Switch swNearFind, TitleBar titleBar, TextView tvDistance, TextView tvLocation, TextView tvTime, TextView tvTitleLocation) {
        this.rootView = rootView;
        this.bmap = bmap;
        this.clRemoteFind = clRemoteFind;
        this.ivPositioning = ivPositioning;
        this.swNearFind = swNearFind;
        this.ringSwitch = swNearFind;
        this.titleBar = titleBar;
        this.tvDistance = tvDistance;
        this.tvLocation = tvLocation;
        this.tvTime = tvTime;
        this.tvTitleLocation = tvTitleLocation;
        this.tvDeviceName = tvTitleLocation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
