/*
 * Holds the views of the AI chat screen, passed in already found, and exposes them both under
 * their layout-style names and under a second set of names.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeEditText;

/**
 * AI 对话页（R.layout.activity_ai_chat）的视图绑定，由 AIChatActivity 找到视图后构造
 */
public final class AIChatBinding implements androidx.viewbinding.ViewBinding {
    public final View rootView;
    public final ShapeEditText etInput;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final ImageView ivListen;
    public final ImageView ivPlayType;
    public final ImageView ivSend;
    public final LottieAnimationView lavListen;
    public final LinearLayout llListen;
    public final RecyclerView rvConv;
    public final TextView tvTime;

    // 其它代码里对同一视图的叫法
    public final ShapeEditText asrText;
    public final ImageView ivVoice;
    public final LinearLayout listeningView;
    public final RecyclerView rvChat;
    public final TextView timerText;

    /**
     * Arguments follow the layout-named fields in order; the aliases are filled from them, so only
     * ten views plus the root are passed.
     */
    public AIChatBinding(View rootView, ShapeEditText etInput, ImageView ivBack, ImageView ivClear, ImageView ivListen, ImageView ivPlayType, ImageView ivSend, LottieAnimationView lavListen, LinearLayout llListen, RecyclerView rvConv, TextView tvTime) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivListen = ivListen;
        this.ivPlayType = ivPlayType;
        this.ivSend = ivSend;
        this.lavListen = lavListen;
        this.llListen = llListen;
        this.rvConv = rvConv;
        this.tvTime = tvTime;
        // Each alias is the same object as its layout-named field, not a copy: asrText is etInput,
        // ivVoice is ivListen, listeningView is llListen, rvChat is rvConv and timerText is
        // tvTime.
        this.asrText = etInput;
        this.ivVoice = ivListen;
        this.listeningView = llListen;
        this.rvChat = rvConv;
        this.timerText = tvTime;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
