/*
 * Click handler for the task choice buttons. Each click dismisses the dialog, then reports a
 * position to the fragment's dismissListener if one is set.
 */
package app.dialog;

import android.view.View;

/**
 * 为底部弹出任务选择提示框中的按钮添加点击事件。
 */
public final class ChoiceClickListener implements View.OnClickListener
{
    private final int index;
    private final VoiceAssistantDialogFragment fragment;
    
    public ChoiceClickListener(VoiceAssistantDialogFragment fragment, int index)
    {
        this.index = index;
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        VoiceAssistantDialogFragment fragment = this.fragment;
        // Index 0 reports 0 and index 1 reports 1. Any other index, such as 5, reports 2.
        switch (this.index)
        {
        case 0:
        {
            // Dismissal is requested before the listener call in every branch, so the listener
            // runs after the dialog has been asked to close.
            fragment.dismiss();
            ChoiceListener dismissListener = fragment.dismissListener;
            if (null != dismissListener)
            {
                dismissListener.onChoice(0);
            }
        }
        break;
        case 1:
        {
            fragment.dismiss();
            ChoiceListener dismissListener = fragment.dismissListener;
            if (null != dismissListener)
            {
                dismissListener.onChoice(1);
            }
        }
        break;
        default:
        {
            fragment.dismiss();
            ChoiceListener dismissListener = fragment.dismissListener;
            if (null != dismissListener)
            {
                dismissListener.onChoice(2);
            }
        }
        break;
        }
    }
}
