/*
 * Inflates the authorized-device list layout and looks up its back button, device list and empty
 * label by id once, in the private constructor, so every field is set before inflate returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;

import views.ViewFinder;

/**
 * 已授权设备列表页（R.layout.ai_activity_auth_device_list）的视图绑定
 */
public final class AuthDeviceListBinding implements q2.a_2 {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView rvDevice;
    public final TextView tvEmpty;

    private AuthDeviceListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivBack = (ImageView) ViewFinder.findRequiredView(rootView, R.id.iv_back);
        this.rvDevice = (RecyclerView) ViewFinder.findRequiredView(rootView, R.id.rv_device);
        this.tvEmpty = (TextView) ViewFinder.findRequiredView(rootView, R.id.tv_empty);
    }

    public static AuthDeviceListBinding inflate(LayoutInflater inflater) {
        // No parent is passed and attachToRoot is false, so the returned root is detached. The
        // cast requires the layout's root element to be a LinearLayout; any other type throws
        // ClassCastException.
        return new AuthDeviceListBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_auth_device_list, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
