/*
 * Handles clicks on the interpretation detail screen: index 0 closes the activity, and any other
 * value asks for delete confirmation through the activity's tip dialog.
 */
package app.ui.listener;

import android.view.View;

import app.dialog.TipDialogFragment;

import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.sanshui.R;

public final class SimulInterpShowClickListener implements View.OnClickListener
{
    public final int index;
    
    public final SimulInterpShowActivity activity;
    
    public SimulInterpShowClickListener(SimulInterpShowActivity activity, int index)
    {
        this.index = index;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        SimulInterpShowActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                int id = SimulInterpShowActivity.DEFAULT_ID;
                activity.finish();
                return;
            }
            default:
            {
                TipDialogFragment tipDialog = activity.tipDialog;
                // The reused dialog is configured and shown only when not already added, so
                // repeated taps open one copy. Confirming runs SwitchCallback with action 19.
                if (!tipDialog.isAdded())
                {
                    tipDialog.title = activity.getString(R.string.tip);
                    tipDialog.content = activity.getString(R.string.delete_confirm_tip);
                    tipDialog.confirmListener = new SwitchCallback(19, activity);
                    tipDialog.showDialog(activity.fragmentManager(), activity.tag);
                }
            }
        }
    }
}
