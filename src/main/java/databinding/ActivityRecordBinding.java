/*
 * Holds the recording screen's views under two sets of names. The constructor stores its eleven
 * arguments under layout names, then assigns fourteen more fields that alias those same objects.
 * Several views get more than one alias: ivVoiceLevel is both voiceLevelImage and
 * recordingIndicator, tvRecordMsg is statusText and tvRecordTip, llSave is finishButton and
 * layoutRecording, and llNoRecord is emptyView and layoutStart. Likewise, ivControl is
 * recordButton and ivRecordState, and tvControl is recordButtonText and tvRecordState.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 录音页（R.layout.ai_activity_record）的视图绑定，由 RecordActivity 找到视图后构造
 */
public final class ActivityRecordBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivControl;
    public final ImageView ivVoiceLevel;
    public final LinearLayout llControl;
    public final LinearLayout llNoRecord;
    public final LinearLayout llSave;
    public final RecyclerView rvContent;
    public final TextView tvControl;
    public final TextView tvRecordMsg;
    public final TextView tvRecordTime;

    // 其它代码里对同一视图的叫法
    public final ImageView voiceLevelImage;
    public final ImageView recordingIndicator;
    public final LinearLayout emptyView;
    public final RecyclerView recordList;
    public final TextView statusText;
    public final ImageView recordButton;
    public final TextView recordButtonText;
    public final LinearLayout finishButton;
    public final TextView durationText;
    public final TextView tvRecordTip;
    public final LinearLayout layoutRecording;
    public final LinearLayout layoutStart;
    public final ImageView ivRecordState;
    public final TextView tvRecordState;

    /**
     * No argument is checked, so a null passed here leaves the field and every alias of it null.
     */
    public ActivityRecordBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivControl, ImageView ivVoiceLevel, LinearLayout llControl, LinearLayout llNoRecord, LinearLayout llSave, RecyclerView rvContent, TextView tvControl, TextView tvRecordMsg, TextView tvRecordTime) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivControl = ivControl;
        this.ivVoiceLevel = ivVoiceLevel;
        this.llControl = llControl;
        this.llNoRecord = llNoRecord;
        this.llSave = llSave;
        this.rvContent = rvContent;
        this.tvControl = tvControl;
        this.tvRecordMsg = tvRecordMsg;
        this.tvRecordTime = tvRecordTime;
        // Because aliases share one object, a change through any name shows under all of them. For
        // example, hiding layoutStart also hides emptyView and llNoRecord, and text set on
        // tvRecordState replaces what recordButtonText shows.
        this.voiceLevelImage = ivVoiceLevel;
        this.recordingIndicator = ivVoiceLevel;
        this.emptyView = llNoRecord;
        this.recordList = rvContent;
        this.statusText = tvRecordMsg;
        this.recordButton = ivControl;
        this.recordButtonText = tvControl;
        this.finishButton = llSave;
        this.durationText = tvRecordTime;
        this.tvRecordTip = tvRecordMsg;
        this.layoutRecording = llSave;
        this.layoutStart = llNoRecord;
        this.ivRecordState = ivControl;
        this.tvRecordState = tvControl;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
