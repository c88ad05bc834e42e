/*
 * Inflates the device activation payment layout and resolves its seven child views by id in the
 * private constructor. Callers can only get instances through inflate, and each one arrives with
 * every field already filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selviro.ai.ui.customview.ActivationAgreementCheckBox;
import com.selviro.sanshui.R;

import views.ViewFinder;

/**
 * 设备激活支付页（R.layout.ai_activity_auth_pay）的视图绑定
 */
public final class AuthPayBinding implements q2.a_2 {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvDeviceName;
    public final TextView tvDeviceMac;
    public final RadioGroup rgCharge;
    public final TextView tvDemoVideo;
    public final ActivationAgreementCheckBox cbAgreement;
    public final TextView tvPay;

    private AuthPayBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivBack = (ImageView) ViewFinder.findRequiredView(rootView, R.id.iv_back);
        this.tvDeviceName = (TextView) ViewFinder.findRequiredView(rootView, R.id.tv_device_name);
        this.tvDeviceMac = (TextView) ViewFinder.findRequiredView(rootView, R.id.tv_device_mac);
        // Each lookup result is cast to the field's type, so an id whose view has another class
        // throws ClassCastException while the binding is being built.
        this.rgCharge = (RadioGroup) ViewFinder.findRequiredView(rootView, R.id.rg_charge);
        this.tvDemoVideo = (TextView) ViewFinder.findRequiredView(rootView, R.id.tv_demo_video);
        this.cbAgreement = (ActivationAgreementCheckBox) ViewFinder.findRequiredView(rootView, R.id.cb_agreement);
        this.tvPay = (TextView) ViewFinder.findRequiredView(rootView, R.id.tv_pay);
    }

    public static AuthPayBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller has to place
        // the root in a window or container itself.
        return new AuthPayBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_auth_pay, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
