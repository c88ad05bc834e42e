/*
 * Handles taps on the home screen buttons, with kind set by HomeFragment.bindListeners. Kind 0
 * opens WhiteMusicActivity with white_type 0, kind 1 toggles white noise playback, kind 2 launches
 * ProductListActivity, kind 3 passes a customer service link to e_2.n, and any other kind launches
 * ServiceActivity.
 */
package app.device.ui;

import android.content.Intent;
import android.view.View;

import cache.ImageCache;

import com.selviro.sanshui.ui.activity.ProductListActivity;
import com.selviro.sanshui.ui.activity.ServiceActivity;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import databinding.HomeBinding;

import task.CancelableTask;
import task.ImageTarget;

import util.AppUtils;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int n = kind;
        HomeFragment self = this.fragment;
        switch (n) {
            case 0: {
                Intent intent = new Intent(self.requireContext(), WhiteMusicActivity.class);
                intent.putExtra("white_type", 0);
                self.startActivity(intent);
            }
            break;
            case 1: {
                // The selected state of the play button decides the action. When it is selected,
                // the current task in the cache from d_2.Y().h is cancelled, but only if it is
                // running. When it is not selected, playerViewModel.play() is called.
                if (self.binding.ivPlayOrPause.isSelected()) {
                    // Stop the current task if it is still running
                    ImageCache cache = com.bumptech.glide.d_2.Y().h;
                    ImageTarget current = cache.getCurrent();
                    // The current target is cast to CancelableTask, so the cache must hold that
                    // type. It is fetched again and null-checked before cancel.
                    if (current != null && ((CancelableTask) current).isRunning()) {
                        ImageTarget running = cache.getCurrent();
                        if (running != null) {
                            ((CancelableTask) running).cancel();
                        }
                    }
                } else {
                    self.playerViewModel.play();
                }
                break;
            }
            case 2: {
                AppUtils.launch(self.requireContext(), ProductListActivity.class);
                break;
            }
            case 3: {
                com.bumptech.glide.e_2.n(self.requireContext(), "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                break;
            }
            default: {
                AppUtils.launch(self.requireContext(), ServiceActivity.class);
                break;
            }
        }
    }
}
