/*
 * Bundles the simultaneous interpretation screen's views, then exposes most of them again under
 * other names, so several names reach one view. All fields are final and set once in the
 * constructor. No view is created or looked up here, and getRoot returns the root ConstraintLayout
 * as a View.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;

/**
 * 同声传译页（R.layout.activity_simul_interp）的视图绑定，由 SimulInterpActivity 找到视图后构造
 */
public final class SimulInterpBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivAutoPlay;
    public final ImageView ivBack;
    public final ImageView ivChange;
    /**
     * ivList is a TextView despite its image prefix, and listButton aliases it with the same type.
     */
    public final TextView ivList;
    public final ImageView ivRecordStart;
    public final ImageView ivSave;
    public final LottieAnimationView lavRecordEnd;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final RecyclerView rvContent;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;
    public final TextView tvRecordMsg;
    public final TextView tvRecordTime;
    public final TextView tvTip;

    // 其它代码里对同一视图的叫法
    public final ImageView saveButton;
    public final ImageView swapButton;
    public final LinearLayout inputLangLayout;
    public final LinearLayout outputLangLayout;
    public final TextView listButton;
    public final LottieAnimationView recordingIndicator;
    public final TextView recordHintText;
    public final TextView statusText;
    public final TextView emptyView;
    public final RecyclerView contentView;
    public final RecyclerView recyclerView;
    public final TextView durationText;
    public final TextView tvTime;
    public final ImageView speakerButton;
    public final TextView inputLangText;
    public final TextView outputLangText;
    public final TextView srcLangText;
    public final TextView dstLangText;

    /**
     * The seventeen arguments follow the declaration order of the first field group. ImageViews
     * and TextViews repeat within it, so an out-of-order call still compiles and binds the wrong
     * view, along with every alias derived from it.
     */
    public SimulInterpBinding(ConstraintLayout rootView, ImageView ivAutoPlay, ImageView ivBack, ImageView ivChange, TextView ivList, ImageView ivRecordStart, ImageView ivSave, LottieAnimationView lavRecordEnd, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvContent, TextView tvLanguageIn, TextView tvLanguageOut, TextView tvRecordMsg, TextView tvRecordTime, TextView tvTip) {
        this.rootView = rootView;
        this.ivAutoPlay = ivAutoPlay;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivList = ivList;
        this.ivRecordStart = ivRecordStart;
        this.ivSave = ivSave;
        this.lavRecordEnd = lavRecordEnd;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvContent = rvContent;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.tvRecordMsg = tvRecordMsg;
        this.tvRecordTime = tvRecordTime;
        this.tvTip = tvTip;
        this.saveButton = ivSave;
        this.swapButton = ivChange;
        this.inputLangLayout = llLanguageIn;
        this.outputLangLayout = llLanguageOut;
        this.listButton = ivList;
        this.recordingIndicator = lavRecordEnd;
        this.recordHintText = tvTip;
        // tvRecordMsg answers to three names: itself, statusText and emptyView. Showing a status
        // through statusText and hiding the empty state through emptyView act on the same
        // TextView, so the last call wins.
        this.statusText = tvRecordMsg;
        this.emptyView = tvRecordMsg;
        // rvContent likewise has contentView and recyclerView as aliases, and tvRecordTime has
        // durationText and tvTime.
        this.contentView = rvContent;
        this.recyclerView = rvContent;
        this.durationText = tvRecordTime;
        this.tvTime = tvRecordTime;
        this.speakerButton = ivAutoPlay;
        // Each language text has two aliases. tvLanguageIn becomes inputLangText and srcLangText,
        // and tvLanguageOut becomes outputLangText and dstLangText. There is no separate source or
        // target view.
        this.inputLangText = tvLanguageIn;
        this.outputLangText = tvLanguageOut;
        this.srcLangText = tvLanguageIn;
        this.dstLangText = tvLanguageOut;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
