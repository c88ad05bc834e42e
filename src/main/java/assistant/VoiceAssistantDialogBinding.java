/*
 * Inflates the voice assistant dialog layout and exposes its root and four text views as fields,
 * for the dialog's code to fill in and listen to.
 */
package assistant;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of ai_dialog_voice_assistant: the recognised-text title and the three choices.
 */
public final class VoiceAssistantDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleView;
    public final TextView optionOne;
    public final TextView optionTwo;
    public final TextView optionThree;

    public VoiceAssistantDialogBinding(ConstraintLayout root, TextView titleView, TextView optionOne, TextView optionTwo, TextView optionThree) {
        this.root = root;
        this.titleView = titleView;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
    }

    public static VoiceAssistantDialogBinding inflate(LayoutInflater inflater) {
        // With no parent and no attach, the root comes back detached and the caller places it, for
        // example as a dialog's content.
        View view = inflater.inflate(R.layout.ai_dialog_voice_assistant, null, false);
        // The cast requires the layout's root element to be a ConstraintLayout; the four ids are
        // then looked up under it.
        return new VoiceAssistantDialogBinding((ConstraintLayout) view,
                view.findViewById(R.id.tv_voice_title), view.findViewById(R.id.tv_option_one),
                view.findViewById(R.id.tv_option_two), view.findViewById(R.id.tv_option_three));
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
