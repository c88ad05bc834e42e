/*
 * Gives the AI home's view binding a type of its own in this package. It adds no views or logic,
 * and every view reaches the base class through the constructor.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * View binding of HomeAiFragment (R.layout.fragment_home_ai, the AI home's layout): the views and names of
 * databinding.AIHomeBinding.
 */
public final class HomeAiBinding extends databinding.AIHomeBinding {
    /**
     * Arguments go to the superclass in the order they arrive, so callers must keep the base
     * class's parameter order. Swapping two views of the same type would still compile but would
     * bind the wrong view.
     */
    public HomeAiBinding(ConstraintLayout rootView, ShapeLinearLayout btCt, ShapeLinearLayout btFreeTalk, ShapeLinearLayout btMt, ShapeLinearLayout btSi, ShapeLinearLayout btVt, ImageView ivBack, ImageView ivSettings, ShapeableImageView ivUserAvatar, ShapeLinearLayout llAiChat, ShapeLinearLayout llAiDeepseek, ShapeLinearLayout llAiDraw, LinearLayout llDevice, ShapeLinearLayout llRecordSummary, LinearLayout llVoiceAssistantTip, TextView tvDeviceName) {
        super(rootView, btCt, btFreeTalk, btMt, btSi, btVt, ivBack, ivSettings, ivUserAvatar, llAiChat, llAiDeepseek, llAiDraw, llDevice, llRecordSummary, llVoiceAssistantTip, tvDeviceName);
    }
}
