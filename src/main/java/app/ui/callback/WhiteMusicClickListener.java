/*
 * Handles three kinds of click on the white-music screen, chosen by the action code. Code 0 shows
 * the noise-source dialog with a connection observer, and code 1 toggles playback. Any other code
 * shows the sleep-timer dialog, filled with time computed from the AppFlags start time and minute
 * count.
 */
package app.ui.callback;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import app.dialog2.SettingDialogFragment;
import app.dialog2.TimeSettingDialogFragment;
import cache.ImageCache;
import databinding.WhiteMusicBinding;
import model.AppFlags;
import task.CancelableTask;
import task.ImageTarget;
import time.TimeValue;

public final class WhiteMusicClickListener implements View.OnClickListener {

    public final WhiteMusicActivity activity;

    public final int action;

    public WhiteMusicClickListener(WhiteMusicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The activity keeps reusing one dialog. The isAdded guard stops a second show
                // while it is open, and each show replaces the observer.
                SettingDialogFragment dialog = activity.noiseSource;
                if (!dialog.isAdded()) {
                    dialog.connectObserver = new WhiteMusicConnectObserver(activity);
                    dialog.showDialog(activity.getSupportFragmentManager(), activity.className);
                }
                break;
            case 1:
                // When the button is selected, a click cancels the image cache's current task if
                // it is running. Otherwise it starts playback.
                if (activity.binding.playButton.isSelected()) {
                    ImageCache imageCache = com.bumptech.glide.d_2.Y().h;
                    ImageTarget target = imageCache.currentTarget();
                    if (target != null) {
                        // Casting a target that is not a CancelableTask throws ClassCastException.
                        CancelableTask cancelableTask = (CancelableTask) target;
                        if (cancelableTask.isRunning()) {
                            // The target is read again before cancelling, and a null result ends
                            // the click with no cancel.
                            ImageTarget currentTarget = imageCache.currentTarget();
                            if (currentTarget != null) {
                                ((CancelableTask) currentTarget).cancel();
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    activity.viewModel.play();
                    break;
                }
                break;
            default:
                TimeSettingDialogFragment dialog2 = activity.sleepTimer;
                if (!dialog2.isAdded()) {
                    // passed is the number of whole minutes since startTime, and it is 0 when no
                    // start time is recorded.
                    long passed = AppFlags.startTime != 0 ? ((System.currentTimeMillis() - AppFlags.startTime) / 1000) / 60 : 0L;
                    Object[] objArr = new Object[3];
                    objArr[0] = "setting_time";
                    // Example: with sleepMinutes 30 and 5 minutes passed, the value is 24, which
                    // gives minutes 0 and seconds 24. A negative value makes both parts negative
                    // or zero, because Java division truncates toward zero.
                    int remainingSeconds = (int) ((AppFlags.sleepMinutes - passed) - 1);
                    int minutes = remainingSeconds / 60;
                    int seconds = remainingSeconds % 60;
                    TimeValue timeValue = new TimeValue();
                    timeValue.minutes = minutes;
                    timeValue.seconds = seconds;
                    objArr[1] = Integer.valueOf(minutes);
                    objArr[2] = Integer.valueOf(seconds);
                    LogUtils.d(objArr);
                    dialog2.timeValue = timeValue;
                    // The callback gets action code 2 and the activity.
                    dialog2.callback = new TimeSettingCallback(activity, 2);
                    dialog2.showDialog(activity.getSupportFragmentManager(), activity.className);
                    break;
                }
                break;
        }
    }
}
