/*
 * Holds a translation screen's views: the source text input, the tvOutput and tvTranslation texts,
 * language rows and texts for both sides, and ImageViews named ivBack, ivChange, ivClear, ivCopy,
 * ivPlay and ivPlayType. Ten alias fields give extra names to five of these views, so each of
 * those names reaches the same widget.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 机器翻译页（R.layout.activity_machine_translation）的视图绑定，由 MachineTranslationActivity 找到视图后构造
 */
public final class MachineTranslationBinding implements androidx.viewbinding.ViewBinding {
    public final View rootView;
    public final EditText etInputText;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivCopy;
    public final ImageView ivPlay;
    public final ImageView ivPlayType;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;
    public final TextView tvOutput;
    /**
     * tvTranslation is a separate TextView with no alias; text set through outputText, resultText
     * or outputView lands in tvOutput, not here.
     */
    public final TextView tvTranslation;

    // 其它代码里对同一视图的叫法
    public final EditText inputEdit;
    public final EditText inputText;
    public final TextView outputText;
    public final TextView resultText;
    public final TextView outputView;
    public final ImageView speakerButton;
    public final TextView inputLangText;
    public final TextView srcLangText;
    public final TextView outputLangText;
    public final TextView dstLangText;

    /**
     * After construction, inputEdit == inputText == etInputText, outputText == resultText ==
     * outputView == tvOutput, speakerButton == ivPlay, inputLangText == srcLangText ==
     * tvLanguageIn and outputLangText == dstLangText == tvLanguageOut.
     */
    public MachineTranslationBinding(View rootView, EditText etInputText, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivCopy, ImageView ivPlay, ImageView ivPlayType, LinearLayout llLanguageIn, LinearLayout llLanguageOut, TextView tvLanguageIn, TextView tvLanguageOut, TextView tvOutput, TextView tvTranslation) {
        this.rootView = rootView;
        this.etInputText = etInputText;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivCopy = ivCopy;
        this.ivPlay = ivPlay;
        this.ivPlayType = ivPlayType;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.tvOutput = tvOutput;
        this.tvTranslation = tvTranslation;
        this.inputEdit = etInputText;
        this.inputText = etInputText;
        this.outputText = tvOutput;
        this.resultText = tvOutput;
        this.outputView = tvOutput;
        this.speakerButton = ivPlay;
        this.inputLangText = tvLanguageIn;
        this.srcLangText = tvLanguageIn;
        this.outputLangText = tvLanguageOut;
        this.dstLangText = tvLanguageOut;
    }

    /**
     * Returns the root View given to the constructor, unchanged.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
