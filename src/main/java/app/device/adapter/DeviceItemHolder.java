package app.device.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.device.ui.HomeStateObserver;

/**
 * Base of the device lists whose rows can be long-pressed for deletion; observer is the device
 * list fragment's observer that receives the request.
 */
public abstract class DeviceItemHolder extends ListAdapter {
    public HomeStateObserver observer;

    public DeviceItemHolder(DiffUtil.ItemCallback callback) {
        super(callback);
    }
}
