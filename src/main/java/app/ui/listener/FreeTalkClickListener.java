/*
 * Handles clicks on the free-talk screen, with one instance per control and tag choosing the
 * action. Back either shows the record tip or closes the screen, and the switch button swaps and
 * saves the language pair. The two language buttons open a popup for their direction, and any
 * other tag opens the delete confirmation.
 */
package app.ui.listener;

import android.view.View;

import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import app.dialog.TipDialogFragment;
import app.detector.TaggedTask;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.sanshui.R;

public final class FreeTalkClickListener implements View.OnClickListener {

  private final FreeTalkActivity activity;
  private final int tag; // 0=back, 1=switchLang, 2=srcLang, 3=dstLang, 4=delete

  public FreeTalkClickListener(FreeTalkActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (tag) {
      case 0: {
        if (activity.viewModel.isReady()) {
          activity.showRecordTip();
        } else {
          activity.finish();
        }
        break;
      }
      case 1: {
        // The swap goes through a temp: with srcLang A and dstLang B, srcLang becomes B and
        // dstLang A. Both are saved under ft_lang_in and ft_lang_out so the pair persists, and the
        // two labels are refreshed with display names.
        String temp = activity.srcLang;
        activity.srcLang = activity.dstLang;
        activity.dstLang = temp;
        TaggedTask.getInstance().putStringPref("ft_lang_in", activity.srcLang);
        TaggedTask.getInstance().putStringPref("ft_lang_out", activity.dstLang);
        activity.binding.srcLangText.setText(LanguageUtils.getDisplayName(activity, activity.srcLang));
        activity.binding.dstLangText.setText(LanguageUtils.getDisplayName(activity, activity.dstLang));
        break;
      }
      case 2: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        activity.showLanguagePopup(view, StreamDirection.SRC);
        break;
      }
      case 3: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        activity.showLanguagePopup(view, StreamDirection.OUT);
        break;
      }
      default: {
        TipDialogFragment dialog = activity.recordTipDialog;
        // The dialog instance is reused, so it is shown only when not already added; adding the
        // same fragment twice would throw.
        if (!dialog.isAdded()) {
          dialog.title = activity.getString(R.string.tip);
          dialog.message = activity.getString(R.string.delete_confirm_tip);
          ChangeListener listener = new ChangeListener(13, activity);
          dialog.listener = listener;
          dialog.show(activity.getSupportFragmentManager(), activity.tag);
        }
        break;
      }
    }
  }
}
