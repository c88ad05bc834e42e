/*
 * Routes the feedback screen's image slot clicks by mode. Modes 0 to 2 all call checkPermissions.
 * Modes 3 and 4, and any other mode, remove the image at index 0, 1 or 2 respectively and refresh
 * the previews.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.FeedbackActivity;

public final class FeedbackClickListener implements View.OnClickListener{

    public final int mode;
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                activity.checkPermissions();
                break;
            case 1:
                activity.checkPermissions();
                break;
            case 2:
                activity.checkPermissions();
                break;
            case 3:
                //0
                activity.imageCacheMap.remove(activity.selectedImagePaths.get(0));
                activity.selectedImagePaths.remove(0);
                activity.refreshImagePreviews();
                break;
            case 4:
                //1
                activity.imageCacheMap.remove(activity.selectedImagePaths.get(1));
                activity.selectedImagePaths.remove(1);
                activity.refreshImagePreviews();
                break;
            default:
                //2
                activity.imageCacheMap.remove(activity.selectedImagePaths.get(2));
                activity.selectedImagePaths.remove(2);
                activity.refreshImagePreviews();
                break;
        }
    }
}
