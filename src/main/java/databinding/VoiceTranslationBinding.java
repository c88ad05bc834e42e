/*
 * Collects the voice translation screen's image controls, language pickers, conversation list,
 * no-record layout and loading bar, then repeats seven of them under other names. Every field is
 * final and assigned once in the constructor, and getRoot returns the root View.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 同声翻译（语音翻译）页的视图绑定，由 VoiceTranslationActivity 找到视图后构造
 */
public final class VoiceTranslationBinding implements q2.a_2 {
    public final View rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivPlayType;
    public final ImageView ivVoiceLevel;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final LinearLayout llNoRecord;
    public final LinearLayout llTalk;
    public final ProgressBar pbLoading;
    public final RecyclerView rvConv;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    // 其它代码里对同一视图的叫法
    public final LinearLayout layoutEmpty;
    public final ProgressBar loadingView;
    public final RecyclerView rvChat;
    public final TextView tvLangIn;
    public final TextView tvLangOut;
    public final TextView srcLangText;
    public final TextView dstLangText;

    /**
     * Of the fifteen arguments, five ImageViews and then five LinearLayouts come in a row. A wrong
     * order compiles and also misroutes any alias derived from a swapped argument.
     */
    public VoiceTranslationBinding(View rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivPlayType, ImageView ivVoiceLevel, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, LinearLayout llNoRecord, LinearLayout llTalk, ProgressBar pbLoading, RecyclerView rvConv, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivPlayType = ivPlayType;
        this.ivVoiceLevel = ivVoiceLevel;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.llNoRecord = llNoRecord;
        this.llTalk = llTalk;
        this.pbLoading = pbLoading;
        this.rvConv = rvConv;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        // layoutEmpty, loadingView and rvChat are one-to-one aliases of llNoRecord, pbLoading and
        // rvConv, so toggling visibility through either name acts on the same view.
        this.layoutEmpty = llNoRecord;
        this.loadingView = pbLoading;
        this.rvChat = rvConv;
        // Each language text has two aliases: tvLanguageIn becomes tvLangIn and srcLangText, and
        // tvLanguageOut becomes tvLangOut and dstLangText.
        this.tvLangIn = tvLanguageIn;
        this.tvLangOut = tvLanguageOut;
        this.srcLangText = tvLanguageIn;
        this.dstLangText = tvLanguageOut;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
