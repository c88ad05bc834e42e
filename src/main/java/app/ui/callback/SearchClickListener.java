/*
 * Handles the search screen's two buttons by mode. Mode 0 only closes the screen. Any other mode
 * opens HandAddDeviceActivity and then closes the search screen.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.HandAddDeviceActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;

import util.AppUtils;

public final class SearchClickListener implements View.OnClickListener{

    public final int mode;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                activity.finish();
                break;
            default:
                //手动添加
                AppUtils.startActivity(activity, HandAddDeviceActivity.class);
                activity.finish();
                break;
        }
    }
}
