/*
 * Handles clicks on the conversation translation screen, chosen by index: 0 leaves the screen or
 * asks first, 1 swaps the two languages, 2 and 3 open the language popup for the source and output
 * side, and any other value shows the record dialog asking for confirmation.
 */
package app.ui.listener;

import android.view.View;

import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import app.dialog.TipDialogFragment;

import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.sanshui.R;

import databinding.ConvTranslationBinding;

import app.detector.TaggedTask;

public final class ConvTranslationClickListener implements View.OnClickListener
{
    public final int index;
    
    public final ConvTranslationActivity activity;
    
    public ConvTranslationClickListener(ConvTranslationActivity activity, int index)
    {
        this.index = index;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        ConvTranslationActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                // 如果正在录音则弹窗询问
                if (activity.viewModel.engine.isRunning())
                {
                    // While the engine is running, leaving goes through the confirmation dialog
                    // instead of finishing at once.
                    activity.showRecordDialog();
                }
                else
                {
                    activity.finish();
                }
                return;
            }
            case 1:
            {
                String oldIn = activity.inLanguage;        // 临时存正方向
                // Swap trace: with in=A and out=B, oldIn holds A, in becomes B and oldOut holds B,
                // then out becomes A. The recognition languages follow as asrLanguageIn=B and
                // asrLanguageOut=A.
                String oldOut = activity.inLanguage = activity.outLanguage;      // 正方向设为反方向的内容
                activity.outLanguage = oldIn;  // 反方向设为旧的正方向内容
                activity.asrLanguageIn = oldOut;
                activity.asrLanguageOut = oldIn;

                // The swapped pair is saved under ct_lang_in and ct_lang_out, then both text views
                // and both labels are refreshed so all four show the new names.
                TaggedTask.getInstance().putStringPref("ct_lang_in", activity.inLanguage);
                TaggedTask.getInstance().putStringPref("ct_lang_out", activity.outLanguage);
                activity.binding.inLanguageText.setText(LanguageUtils.getLanguageName(activity, activity.inLanguage));
                activity.binding.outLanguageText.setText(LanguageUtils.getLanguageName(activity, activity.outLanguage));
                activity.binding.inLanguageLabel.setText(LanguageUtils.getLanguageName(activity, activity.inLanguage));
                activity.binding.outLanguageLabel.setText(LanguageUtils.getLanguageName(activity, activity.outLanguage));
                return;
            }
            case 2:
            {
                int type = ConvTranslationActivity.TYPE_DEFAULT;

                activity.getClass();

                // The clicked view anchors the popup, and the direction constant tells it which
                // side to change.
                activity.showLanguagePopup(view, StreamDirection.SRC);
                return;
            }
            case 3:
            {
                int type = ConvTranslationActivity.TYPE_DEFAULT;

                activity.getClass();

                activity.showLanguagePopup(view, StreamDirection.OUT);
                return;
            }
            default:
            {
                TipDialogFragment recordDialog = activity.recordDialog;
                // The dialog is reused and shown only when not already added; confirming goes to
                // SwitchCallback with action 8.
                if (!recordDialog.isAdded())
                {
                    recordDialog.title = activity.getString(R.string.tip);
                    recordDialog.content = activity.getString(R.string.delete_confirm_tip);
                    recordDialog.confirmListener = new SwitchCallback(8, activity);
                    recordDialog.showDialog(activity.fragmentManager(), activity.tag);
                }
            }
        }
    }
}
