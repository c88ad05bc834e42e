package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.data.DeviceListItem;
import com.youth.banner.adapter.a_2;

import java.util.ArrayList;
import java.util.List;

import app.core.MultiTaskHolder;
import app.device.ui.HomeStateObserver;
import app.device.ui.LocationSettingsListener;

/**
 * The saved devices, one tile each with the device name. A tap goes to the click dispatcher
 * (kind 12), which connects the device through the fragment that locationListener holds. The last
 * tile adds a device: it asks for the scan permissions, then opens the search screen.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    public final List<DeviceListItem> items = new ArrayList<>();
    public LocationSettingsListener locationListener;
    public HomeStateObserver itemObserver;

    public void setData(List<DeviceListItem> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    /** What a scan for earbuds needs. */
    public static final String[] SCAN_PERMISSIONS = {"android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION"};

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == items.size()) {
            holder.name.setText("+");
            holder.name.setOnClickListener(v -> {
                if (locationListener != null) {
                    new MultiTaskHolder(locationListener, SCAN_PERMISSIONS, 2).onConfirm();
                }
            });
            return;
        }
        DeviceListItem item = items.get(position);
        holder.name.setText(item.getDeviceName());
        holder.name.setOnClickListener(new a_2(this, 12, item));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
