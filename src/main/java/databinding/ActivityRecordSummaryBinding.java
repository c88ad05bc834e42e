/*
 * Keeps the record-summary screen's views: the title, back, copy and more buttons, a play or pause
 * button with a SeekBar and two time labels, a RecyclerView, and a ScrollView with the summary
 * texts. The constructor takes fifteen views and stores each under its layout name. It then points
 * six further fields at five of those views, so every alias and its layout name hold one object.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of R.layout.ai_activity_record_summary, written by hand: the screen finds the views and passes them here.
 * Some views are also held under the other names that listeners read them by.
 */
public final class ActivityRecordSummaryBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivCopy;
    public final ImageView ivMore;
    public final ImageView ivPlayOrPause;
    public final LinearLayout llControlBar;
    public final RecyclerView rvContent;
    /**
     * progressBar is the same SeekBar, and a SeekBar keeps a single change listener, so a listener
     * set through either name replaces the one set through the other.
     */
    public final SeekBar sbProgress;
    public final ScrollView svSummary;
    public final TextView tvDuration;
    public final TextView tvNowDuration;
    public final TextView tvSummary;
    public final TextView tvTextOrigin;
    public final TextView tvTextSummary;
    public final TextView tvTitle;
    /**
     * ivPlay and playButton both point at ivPlayOrPause, so the one icon is reached under three
     * names.
     */
    public final ImageView ivPlay;
    public final ImageView playButton;
    public final SeekBar progressBar;
    public final TextView timeText;
    public final TextView durationText;
    public final TextView titleText;

    public ActivityRecordSummaryBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivCopy, ImageView ivMore, ImageView ivPlayOrPause, LinearLayout llControlBar, RecyclerView rvContent, SeekBar sbProgress, ScrollView svSummary, TextView tvDuration, TextView tvNowDuration, TextView tvSummary, TextView tvTextOrigin, TextView tvTextSummary, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCopy = ivCopy;
        this.ivMore = ivMore;
        this.ivPlayOrPause = ivPlayOrPause;
        this.llControlBar = llControlBar;
        this.rvContent = rvContent;
        this.sbProgress = sbProgress;
        this.svSummary = svSummary;
        this.tvDuration = tvDuration;
        this.tvNowDuration = tvNowDuration;
        this.tvSummary = tvSummary;
        this.tvTextOrigin = tvTextOrigin;
        this.tvTextSummary = tvTextSummary;
        this.tvTitle = tvTitle;
        this.ivPlay = ivPlayOrPause;
        this.playButton = ivPlayOrPause;
        this.progressBar = sbProgress;
        // timeText aliases tvNowDuration, not tvDuration; durationText is the one that aliases
        // tvDuration, so the two time labels must be read by these pairings.
        this.timeText = tvNowDuration;
        this.durationText = tvDuration;
        this.titleText = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
