package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of R.layout.ai_activity_record_list, written by hand: the screen finds the views and passes them here.
 * Some views are also held under the other names that listeners read them by.
 */
public final class ActivityRecordListBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final LinearLayout llNoRecord;
    public final RecyclerView rvContent;
    public final TextView tvImportAudio;
    public final TextView tvStartRecord;
    public final RecyclerView rvRecords;
    public final LinearLayout emptyView;

    public ActivityRecordListBinding(ConstraintLayout rootView, ImageView ivBack, LinearLayout llNoRecord, RecyclerView rvContent, TextView tvImportAudio, TextView tvStartRecord) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llNoRecord = llNoRecord;
        this.rvContent = rvContent;
        this.tvImportAudio = tvImportAudio;
        this.tvStartRecord = tvStartRecord;
        this.rvRecords = rvContent;
        this.emptyView = llNoRecord;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
