/*
 * Observes voice translation LiveData. Mode 0 receives the chat item list and switches between the
 * empty placeholder and the chat list, while any other mode receives a voice level that picks one
 * of four level images.
 */
package app.ui.listener;

import android.view.View;

import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;

import java.util.List;

public final class VoiceTranslationObserver implements androidx.lifecycle.Observer<Object> {

    public final int mode;
    public final VoiceTranslationActivity activity;

    public VoiceTranslationObserver(VoiceTranslationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        VoiceTranslationActivity activity = this.activity;
        switch (mode) {
            case 0:
                List items = (List) o;
                // An empty list only swaps in the placeholder; the adapter is not handed the empty
                // list.
                if (items.isEmpty()) {
                    activity.binding.layoutEmpty.setVisibility(View.VISIBLE);
                    activity.binding.rvChat.setVisibility(View.INVISIBLE);
                } else {
                    activity.binding.layoutEmpty.setVisibility(View.INVISIBLE);
                    activity.binding.rvChat.setVisibility(View.VISIBLE);
                    activity.adapter.submitList(items);
                    int current = items.size();
                    // talkState holds the last seen list size, so the list scrolls only when the
                    // count changes, for example from 3 to 4 items, and not on updates that edit
                    // items in place.
                    if (activity.talkState != current) {
                        activity.talkState = current;
                        activity.binding.rvChat.smoothScrollToPosition(current);
                    }
                }
                break;
            default:
                Double double1 = (Double) o;
                // Levels below 50 use image 0, 50 to under 60 image 1, 60 to under 70 image 2, and
                // 70 or more image 3; a level of 65 shows image 2.
                if (double1 < 50) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
                } else if (double1 < 60) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
                } else if (double1 < 70) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
                } else {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
                }
        }
    }
}
