/*
 * Holds the conversation-translation screen's views. Each talk side, A and B, has an image and a
 * Lottie animation, and there are also language labels, the language bar, swap and clear buttons,
 * a play-type image, a voice-level image and the message list. The constructor stores eighteen
 * arguments under layout names and then fifteen aliases, so code written against different names
 * shares one set of views.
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
 * 对话翻译页（R.layout.activity_conv_translation）的视图绑定，由 ConvTranslationActivity 找到视图后构造
 */
public final class ConvTranslationBinding implements binding.RootBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivPlayType;
    public final ImageView ivTalkA;
    public final ImageView ivTalkB;
    public final ImageView ivVoiceLevel;
    public final LottieAnimationView lavTalkA;
    public final LottieAnimationView lavTalkB;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final RecyclerView rvConv;
    public final TextView tvLanguageA;
    public final TextView tvLanguageB;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    // 其它代码里对同一视图的叫法
    public final LottieAnimationView waveA;
    public final LottieAnimationView waveB;
    public final LinearLayout languageBar;
    /**
     * ivSwap is ivChange, typed ImageView. ivTalkA and ivTalkB have no alias, and tvTalkA below is
     * a TextView, not the talk image.
     */
    public final ImageView ivSwap;
    /**
     * tvTalkA, inLanguageLabel and srcLangLabel all point at tvLanguageA, and tvTalkB,
     * outLanguageLabel and dstLangLabel all point at tvLanguageB. Despite the In and Out in some
     * of these names, none of them is tvLanguageIn or tvLanguageOut.
     */
    public final TextView tvTalkA;
    public final TextView tvTalkB;
    /**
     * inLanguageText and srcLangText are tvLanguageIn, and outLanguageText and dstLangText are
     * tvLanguageOut. Text set through one name is what the others read back; for example, writing
     * through srcLangText and then reading inLanguageText returns the same text.
     */
    public final TextView inLanguageText;
    public final TextView outLanguageText;
    public final TextView srcLangText;
    public final TextView dstLangText;
    public final TextView inLanguageLabel;
    public final TextView outLanguageLabel;
    public final TextView srcLangLabel;
    public final TextView dstLangLabel;
    public final RecyclerView rvMessages;

    public ConvTranslationBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivPlayType, ImageView ivTalkA, ImageView ivTalkB, ImageView ivVoiceLevel, LottieAnimationView lavTalkA, LottieAnimationView lavTalkB, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvConv, TextView tvLanguageA, TextView tvLanguageB, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivPlayType = ivPlayType;
        this.ivTalkA = ivTalkA;
        this.ivTalkB = ivTalkB;
        this.ivVoiceLevel = ivVoiceLevel;
        this.lavTalkA = lavTalkA;
        this.lavTalkB = lavTalkB;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvConv = rvConv;
        this.tvLanguageA = tvLanguageA;
        this.tvLanguageB = tvLanguageB;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.waveA = lavTalkA;
        this.waveB = lavTalkB;
        this.languageBar = llLanguageSelect;
        this.ivSwap = ivChange;
        this.tvTalkA = tvLanguageA;
        this.tvTalkB = tvLanguageB;
        this.inLanguageText = tvLanguageIn;
        this.outLanguageText = tvLanguageOut;
        this.srcLangText = tvLanguageIn;
        this.dstLangText = tvLanguageOut;
        this.inLanguageLabel = tvLanguageA;
        this.outLanguageLabel = tvLanguageB;
        this.srcLangLabel = tvLanguageA;
        this.dstLangLabel = tvLanguageB;
        this.rvMessages = rvConv;
    }

    /**
     * Returns the ConstraintLayout root, typed as View.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
