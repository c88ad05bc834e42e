/*
 * Handles the chat screen's clicks, with the index set at construction choosing the behavior: 0
 * closes the activity, and any other value asks the user to confirm a deletion through the
 * activity's shared tip dialog.
 */
package app.ui.listener;

import android.view.View;

import app.ai.callback.DispatchCallback;
import app.dialog.TipDialogFragment;

import com.selviro.ai.ui.AIChatActivity;
import com.selviro.sanshui.R;

public final class AIChatClickListener implements View.OnClickListener
{
    public final int index;
    
    public final AIChatActivity activity;
    
    public AIChatClickListener(AIChatActivity activity, int index)
    {
        this.index = index;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        AIChatActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                activity.finish();
                return;
            }
            default:
            {
                TipDialogFragment tipDialog = activity.tipDialog;
                // The dialog instance is reused, so it is configured and shown only when not
                // already added, and a second tap while it is open does nothing. Confirming runs
                // DispatchCallback with action 21.
                if (!tipDialog.isAdded())
                {
                    tipDialog.title = activity.getString(R.string.tip);
                    tipDialog.content = activity.getString(R.string.delete_confirm_tip);
                    tipDialog.confirmListener = new DispatchCallback(21, activity);
                    tipDialog.showDialog(activity.fragmentManager(), activity.tag);
                }
            }
        }
    }
}
