package home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;

/**
 * View binding of the device home page (layout device_fragment_home): the disconnected and
 * connected panels, and in the connected one the device picture, name, battery and play button.
 */
public final class DeviceFragmentBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootView;
    public final TitleBar titleBar;
    public final LinearLayout disconnectedLayout;
    public final LinearLayout connectedLayout;
    public final ImageView deviceImage;
    public final TextView deviceNameText;
    public final ProgressBar batteryProgress;
    public final TextView batteryText;
    public final ImageView playButton;

    private DeviceFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.title_bar);
        this.disconnectedLayout = rootView.findViewById(R.id.layout_disconnected);
        this.connectedLayout = rootView.findViewById(R.id.layout_connected);
        this.deviceImage = rootView.findViewById(R.id.iv_device);
        this.deviceNameText = rootView.findViewById(R.id.tv_device_name);
        this.batteryProgress = rootView.findViewById(R.id.pb_battery);
        this.batteryText = rootView.findViewById(R.id.tv_battery);
        this.playButton = rootView.findViewById(R.id.iv_play);
    }

    public static DeviceFragmentBinding bind(View view) {
        return new DeviceFragmentBinding((LinearLayout) view);
    }

    public static DeviceFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.device_fragment_home, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
