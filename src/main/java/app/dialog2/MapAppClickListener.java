/*
 * Handles the four options of MapChooseDialog. Action 0 only dismisses. Actions 1, 2 and any other
 * value pass the dialog's context, latitude and longitude, with one fixed package name, to
 * AppUtils.openMapApp and then dismiss.
 */
package app.dialog2;

import android.view.View;

import util.AppUtils;

public final class MapAppClickListener implements View.OnClickListener {
    public final int action;
    public final MapChooseDialog dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MapChooseDialog mapChooseDialog = this.dialog;
        // Action 0 is bound to tv_cancel, 1 to tv_amap, 2 to tv_baidu_map and 3 to tv_tencent_map;
        // 3 lands in default along with any unknown value.
        switch (action) {
            case 0:
                int cancelFlag = MapChooseDialog.DEFAULT_FLAG;
                mapChooseDialog.dismiss();
                return;
            case 1:
                int amapFlag = MapChooseDialog.DEFAULT_FLAG;
                // The package name string is the only thing that differs between the three opening
                // branches.
                AppUtils.openMapApp(mapChooseDialog.getContext(), "com.autonavi.minimap", mapChooseDialog.latitude, mapChooseDialog.longitude);
                mapChooseDialog.dismiss();
                return;
            case 2:
                int baiduFlag = MapChooseDialog.DEFAULT_FLAG;
                AppUtils.openMapApp(mapChooseDialog.getContext(), "com.baidu.BaiduMap", mapChooseDialog.latitude, mapChooseDialog.longitude);
                mapChooseDialog.dismiss();
                return;
            default:
                int tencentFlag = MapChooseDialog.DEFAULT_FLAG;
                AppUtils.openMapApp(mapChooseDialog.getContext(), "com.tencent.map", mapChooseDialog.latitude, mapChooseDialog.longitude);
                mapChooseDialog.dismiss();
                return;
        }
    }

    public MapAppClickListener(MapChooseDialog mapChooseDialog, int action) {
        this.action = action;
        this.dialog = mapChooseDialog;
    }
}
