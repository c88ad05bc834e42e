/*
 * Observer that DeviceListFragment registers for its device list and for boolean state values,
 * with mode choosing the behaviour. Mode 0 puts a list into the adapter. It then sets the title,
 * the map button and HomeActivity's content and store from DeviceManager's own device count, not
 * from the size of the list received. Any other mode casts the value to Boolean and, with a
 * current MAC and a true value, moves the fragment to the device tab.
 */
package app.device.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceListItem;
import com.selviro.sanshui.ui.activity.HomeActivity;

import java.util.HashMap;
import java.util.List;

import databinding.FragmentDeviceListBinding;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ai.callback.Logger;
import model.ProductModel;

/**
 * 首页状态观察者
 * mode 0：观察设备列表；其他：观察连接状态
 */
public final class HomeStateObserver implements Observer {

    public final DeviceListFragment fragment;

    public final int mode;//0：设备列表；其他：连接状态

    public HomeStateObserver(DeviceListFragment deviceListFragment,int mode) {
        this.mode = mode;
        fragment = deviceListFragment;
    }

    @Override
    public void onChanged(Object o) {

        switch (mode) {

            case 0: {


                List<DeviceListItem> data = (List<DeviceListItem>) o;

                if (null != data) {
                    // 更新设备列表数据
                    fragment.adapter.setData(data);

                } else {

                    fragment.getClass();
                }

                HashMap deviceProtocols = DeviceManager.devices;
                DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
                deviceManager.getClass();
                // Because the count comes from getDeviceList(), a null data value still shows
                // device_list and the map button when the manager holds 2 devices.
                int size = DeviceManager.getDeviceList().size();

                if (size > 0) {

                    fragment.binding.tvTitle.setText(R.string.device_list);
                    fragment.binding.sllMap.setVisibility(View.VISIBLE);
                } else {

                    fragment.binding.tvTitle.setText(R.string.device_home);
                    fragment.binding.sllMap.setVisibility(View.INVISIBLE);
                }

                // Content is turned on whenever any device is known; the loop below can only turn
                // it off again.
                int size1 = DeviceManager.getDeviceList().size();
                ((HomeActivity) fragment.requireActivity()).setContentVisible(size1 > 0);

                ((HomeActivity) fragment.requireActivity()).hideStore();

                // Any item among these eight product ids turns the content off, and nothing in the
                // loop turns it back on. hideStore runs once before the loop and again for every
                // item in both branches, so an empty list still hides the store once.
                if (data != null) {
                    for(int x = 0; x < data.size(); x++) {
                        if ((data.get(x)).getProductId() == ProductModel.AW25.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW27.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW31.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW29.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW39.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW35.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.AW30.getProductId() ||
                                (data.get(x)).getProductId() == ProductModel.W12.getProductId()) {
                            ((HomeActivity)fragment.requireActivity()).setContentVisible(false);
                            ((HomeActivity)fragment.requireActivity()).hideStore();
                        } else {
                            ((HomeActivity)fragment.requireActivity()).hideStore();
                        }
                    }
                }

                break;
            }

            default: {
                // A null value throws NullPointerException when unboxed in the condition, but only
                // when currentMac is non-null.
                Boolean isConnected = (Boolean) o;

                fragment.getClass();

                HashMap deviceProtocols = DeviceManager.devices;
                DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
                String currentMac = deviceManager.getCurrentMac();
                if (currentMac != null && isConnected) {
                    Logger.info("xxxxxxxxxxxx", "getConnectStateLiveData 的自动跳转 mac" + currentMac);
                    fragment.navigateToDevices();
                }

                break;
            }
        }
    }
}
