/*
 * Serves two screens with one class: each constructor fills its own views and sets the other
 * screen's fields to null. The first takes the arrow, change, get-code, email and code views and
 * also exposes them as etEmail, vcodeButton and etVcode. The second takes a countdown, code and
 * email fields, two shape layouts and a title bar. Which fields can be used depends on which
 * constructor built the instance.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.RegexEditText;

/**
 * 修改邮箱页的视图绑定：AI 模块（邮箱 + 验证码）和耳机 App（邮箱 + 验证码 + 倒计时）各用一个构造
 */
public final class EditEmailBinding implements binding.RootBinding {
    public final View rootView;
    public final ImageView ivArrow;
    public final TextView tvChange;
    public final TextView tvGetVcode;
    public final EditText tvUserId;
    public final EditText tvVcode;
    public final CountdownView cvCodeCountdown;
    public final RegexEditText etCode;
    public final EditText etEmail;
    public final ShapeLinearLayout layoutCode;
    public final ShapeLinearLayout layoutReplace;
    public final TitleBar titleBar;

    // 其它代码里对同一视图的叫法
    public final TextView vcodeButton;
    public final EditText etVcode;

    public EditEmailBinding(View rootView, ImageView ivArrow, TextView tvChange, TextView tvGetVcode, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvChange = tvChange;
        this.tvGetVcode = tvGetVcode;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        this.cvCodeCountdown = null;
        this.etCode = null;
        // etEmail is filled by both paths: the first constructor points it at tvUserId and the
        // second at the ClearEditText, so code reading etEmail works either way. Fields set to
        // null on a path need a null check before use.
        this.etEmail = tvUserId;
        this.layoutCode = null;
        this.layoutReplace = null;
        this.titleBar = null;
        this.vcodeButton = tvGetVcode;
        this.etVcode = tvVcode;
    }

    public EditEmailBinding(View rootView, CountdownView cvCodeCountdown, RegexEditText etCode, ClearEditText etEmail, ShapeLinearLayout layoutCode, ShapeLinearLayout layoutReplace, TitleBar titleBar) {
        this.rootView = rootView;
        this.ivArrow = null;
        this.tvChange = null;
        this.tvGetVcode = null;
        this.tvUserId = null;
        this.tvVcode = null;
        this.cvCodeCountdown = cvCodeCountdown;
        this.etCode = etCode;
        this.etEmail = etEmail;
        this.layoutCode = layoutCode;
        this.layoutReplace = layoutReplace;
        this.titleBar = titleBar;
        // vcodeButton and etVcode are null on this path, so calling any method through them throws
        // NullPointerException.
        this.vcodeButton = null;
        this.etVcode = null;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
