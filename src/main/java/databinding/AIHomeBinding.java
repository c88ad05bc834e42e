/*
 * Holds the root and fifteen views of the AI home layout, passed in already found, and adds four
 * alias fields under other names.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * AI 首页（R.layout.activity_home_ai）的视图绑定，由 AIHomeActivity 找到视图后构造；HomeAiFragment 的同一布局用子类 app.databinding.HomeAiBinding
 */
public class AIHomeBinding implements q2.a_2 {
    public final View rootView;
    public final ShapeLinearLayout btCt;
    public final ShapeLinearLayout btFreeTalk;
    public final ShapeLinearLayout btMt;
    public final ShapeLinearLayout btSi;
    public final ShapeLinearLayout btVt;
    public final ImageView ivBack;
    public final ImageView ivSettings;
    public final ShapeableImageView ivUserAvatar;
    public final ShapeLinearLayout llAiChat;
    public final ShapeLinearLayout llAiDeepseek;
    public final ShapeLinearLayout llAiDraw;
    public final LinearLayout llDevice;
    public final ShapeLinearLayout llRecordSummary;
    public final LinearLayout llVoiceAssistantTip;
    public final TextView tvDeviceName;

    // 其它代码里对同一视图的叫法
    public final LinearLayout hintView;
    /**
     * contentView and hintView are both the voice assistant tip view, so showing or hiding it
     * through either name changes the same view.
     */
    public final LinearLayout contentView;
    /**
     * connectedView is the device row llDevice and deviceNameText is tvDeviceName; each alias
     * shares the object, not a copy.
     */
    public final LinearLayout connectedView;
    public final TextView deviceNameText;

    /**
     * The root and fifteen views are passed in layout order; the four aliases are set from them at
     * the end, so they always refer to the same views as their sources.
     */
    public AIHomeBinding(View rootView, ShapeLinearLayout btCt, ShapeLinearLayout btFreeTalk, ShapeLinearLayout btMt, ShapeLinearLayout btSi, ShapeLinearLayout btVt, ImageView ivBack, ImageView ivSettings, ShapeableImageView ivUserAvatar, ShapeLinearLayout llAiChat, ShapeLinearLayout llAiDeepseek, ShapeLinearLayout llAiDraw, LinearLayout llDevice, ShapeLinearLayout llRecordSummary, LinearLayout llVoiceAssistantTip, TextView tvDeviceName) {
        this.rootView = rootView;
        this.btCt = btCt;
        this.btFreeTalk = btFreeTalk;
        this.btMt = btMt;
        this.btSi = btSi;
        this.btVt = btVt;
        this.ivBack = ivBack;
        this.ivSettings = ivSettings;
        this.ivUserAvatar = ivUserAvatar;
        this.llAiChat = llAiChat;
        this.llAiDeepseek = llAiDeepseek;
        this.llAiDraw = llAiDraw;
        this.llDevice = llDevice;
        this.llRecordSummary = llRecordSummary;
        this.llVoiceAssistantTip = llVoiceAssistantTip;
        this.tvDeviceName = tvDeviceName;
        this.hintView = llVoiceAssistantTip;
        this.contentView = llVoiceAssistantTip;
        this.connectedView = llDevice;
        this.deviceNameText = tvDeviceName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
