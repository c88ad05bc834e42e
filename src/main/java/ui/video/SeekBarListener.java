/*
 * Handles two kinds of seek bar: kind 1 scrubs a recording's playback, and kind 2 turns ten EQ
 * bars into gains. Both act only when the drag ends. Kind 1 also updates the elapsed-time label
 * while the user drags.
 */
package ui.video;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.selviro.ai.ui.RecordSummaryActivity;

import app.device.ui.DeviceSettingsFragment;
import app.device4.DeviceManagerHolder;
import databinding.EqBinding;
import model.ProductModel;

/**
 * 描述: 进度条监听，按 kind 区分：
 * 1 录音纪要页的播放进度条，拖动结束后跳到对应位置（进度是时长的百分比）；
 * 2 设备页的十段 EQ 调节条，拖动结束后按机型把十个进度换成增益并保存为自定义 EQ
 * （进度 = 增益 - 机型最小增益，与 ViewFinder.toProgress* 相反）。
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;
    /** 正在拖动（拖动期间播放进度不回写到进度条） */
    public boolean tracking;

    public SeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 拖动播放进度时同步显示对应的时间；EQ 条只在松手后生效
        if (kind == 1 && fromUser) {
            RecordSummaryActivity activity = (RecordSummaryActivity) target;
            MediaPlayer player = (MediaPlayer) activity.playbackController.player;
            if (player != null && player.getDuration() > 0) {
                // Progress maps linearly onto the duration: with a 200000 ms clip, max 100 and
                // progress 25, the label shows 50000 ms as 00:50. Math.max(1, ...) guards against
                // a zero max, and the long cast keeps duration times progress from overflowing
                // int.
                long ms = (long) player.getDuration() * progress / Math.max(1, seekBar.getMax());
                activity.binding.tvNowDuration.setText(util.AppUtils.formatDuration(ms));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        switch (kind) {
            case 1: {
                RecordSummaryActivity activity = (RecordSummaryActivity) target;
                MediaPlayer player = (MediaPlayer) activity.playbackController.player;
                if (player != null && player.getDuration() > 0) {
                    int max = Math.max(1, seekBar.getMax());
                    // Same mapping as the label, but applied once on release, so the player seeks
                    // only to the final position rather than on every move.
                    player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / max));
                }
                return;
            }
            case 2: {
                DeviceSettingsFragment fragment = (DeviceSettingsFragment) target;
                EqBinding eq = fragment.binding.icEqAdjust;
                SeekBar[] bars = {eq.sbEq1, eq.sbEq2, eq.sbEq3, eq.sbEq4, eq.sbEq5, eq.sbEq6, eq.sbEq7, eq.sbEq8, eq.sbEq9, eq.sbEq10};
                // The minimum gain of the connected product offsets all ten bars, because bar
                // progress starts at 0.
                int min = minGain(DeviceManagerHolder.deviceManager.getCurrentProduct());
                float[] gains = new float[bars.length];
                for (int i = 0; i < bars.length; i++) {
                    // Example: on a product whose minimum is -12, progress 12 saves gain 0 and
                    // progress 0 saves -12.
                    gains[i] = bars[i].getProgress() + min;
                }
                fragment.saveCustomEq(gains);
                return;
            }
            default:
                // Any other kind is a construction error, since this listener only knows the two
                // targets above.
                throw new IllegalStateException("SeekBarListener kind " + kind);
        }
    }

    /** 各机型 EQ 的最小增益，分组与设备页显示进度时相同 */
    static int minGain(ProductModel p) {
        // When there is no current product, the method falls back to the same -12 as unlisted
        // products.
        if (p == null) {
            return -12;
        }
        int id = p.getProductId();
        if (id == ProductModel.T18.getProductId() || id == ProductModel.T36.getProductId()) {
            return -6;
        }
        if (id == ProductModel.AW25.getProductId() || id == ProductModel.T19.getProductId()
                || id == ProductModel.W105.getProductId() || id == ProductModel.W103.getProductId()) {
            return 0;
        }
        if (id == ProductModel.T15.getProductId() || id == ProductModel.AW29.getProductId()
                || id == ProductModel.AW35.getProductId() || id == ProductModel.T20.getProductId()) {
            return -7;
        }
        return -12;
    }
}
