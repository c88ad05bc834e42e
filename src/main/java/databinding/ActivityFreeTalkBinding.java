/*
 * Holds the free-talk screen's views in final fields so callers reach them without repeated
 * lookups. The constructor takes thirteen views and stores each one under its layout name. It then
 * stores ten of them again under a second name, so both names hold the same object. Nothing here
 * inflates or looks up views: whoever constructs the binding passes the finished views, and
 * getRoot hands back the first argument.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;

/**
 * 自由对话页的视图绑定，由 FreeTalkActivity 找到视图后构造
 */
public final class ActivityFreeTalkBinding implements q2.a_2 {
    public final View rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivFreeTalk;
    /**
     * ivVoiceLevel is also reachable as layoutVoiceLevel, which is typed only as View, so code
     * using that name sees only View methods unless it casts.
     */
    public final ImageView ivVoiceLevel;
    public final LottieAnimationView lavFreeTalk;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final RecyclerView rvConv;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    // 其它代码里对同一视图的叫法
    public final RecyclerView rvChat;
    public final TextView srcLangText;
    public final TextView dstLangText;
    // The same views under the names FreeTalkObserver uses.
    public final View layoutVoiceLevel;
    /**
     * This is the same object as ivFreeTalk, so an image or listener set through either name
     * affects one view.
     */
    public final ImageView ivTalk;
    public final View layoutLangBar;
    public final View layoutSrcLang;
    public final View layoutOutLang;
    public final View btnSwitch;
    public final View btnDelete;

    public ActivityFreeTalkBinding(View rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivFreeTalk, ImageView ivVoiceLevel, LottieAnimationView lavFreeTalk, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvConv, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivFreeTalk = ivFreeTalk;
        this.ivVoiceLevel = ivVoiceLevel;
        this.lavFreeTalk = lavFreeTalk;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvConv = rvConv;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        // Aliases are assigned from the parameters, not from the fields above, but both hold the
        // same reference; for example, rvChat == rvConv is true after construction.
        this.rvChat = rvConv;
        this.srcLangText = tvLanguageIn;
        this.dstLangText = tvLanguageOut;
        this.layoutVoiceLevel = ivVoiceLevel;
        this.ivTalk = ivFreeTalk;
        this.layoutLangBar = llLanguageSelect;
        this.layoutSrcLang = llLanguageIn;
        this.layoutOutLang = llLanguageOut;
        this.btnSwitch = ivChange;
        this.btnDelete = ivClear;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
