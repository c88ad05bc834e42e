/*
 * Click handler for a popup menu on the record summary screen. Every mode first dismisses the
 * popup window, then fills in and shows one of the activity's shared dialogs. Mode 0 opens the
 * record-name edit dialog, mode 1 a delete confirmation and any other mode a re-summary
 * confirmation, each with a listener that acts on the result.
 */
package app.ui.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.sanshui.R;

import app.dialog.CommonEditDialogFragment;
import app.dialog.TipDialogFragment;

public final class RecordSummaryPopupClickListener implements View.OnClickListener {

    public final int mode;
    public final RecordSummaryActivity activity;
    public final PopupWindow window;

    public RecordSummaryPopupClickListener(RecordSummaryActivity activity, PopupWindow window, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        RecordSummaryActivity activity = this.activity;
        switch (mode) {
            case 0:
                window.dismiss();
                CommonEditDialogFragment commonEditDialogFragment = activity.confirmDialog;
                // The dialog instance is reused, so it is only configured and shown when not
                // already added; a second quick click neither shows it twice nor overwrites its
                // fields.
                if (!commonEditDialogFragment.isAdded()) {
                    commonEditDialogFragment.title = activity.getString(R.string.record_name);
                    commonEditDialogFragment.hint = activity.getString(R.string.please_input_record_name);
                    commonEditDialogFragment.listener = new RecordSummaryListener(activity, 1);
                    commonEditDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
                }
                return;
            case 1:
                window.dismiss();
                TipDialogFragment TipDialogFragment = activity.tipDialog;
                if (!TipDialogFragment.isAdded()) {
                    TipDialogFragment.title = activity.getString(R.string.tip);
                    TipDialogFragment.message = activity.getString(R.string.delete_confirm_tip);
                    // Confirming the delete is handled by a RecordProgressListener bound to the
                    // activity.
                    TipDialogFragment.listener = new RecordProgressListener(activity);
                    TipDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
                }
                return;
            default:
                window.dismiss();
                // The delete and re-summary choices share one tip dialog and differ only in
                // message and listener; RecordSummaryListener mode 2 handles the re-summary, while
                // mode 1 handles the name edit.
                TipDialogFragment = activity.tipDialog;
                if (!TipDialogFragment.isAdded()) {
                    TipDialogFragment.title = activity.getString(R.string.tip);
                    TipDialogFragment.message = activity.getString(R.string.re_summary_confirm_tip);
                    TipDialogFragment.listener = new RecordSummaryListener(activity, 2);
                    TipDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
                }
        }
    }
}
