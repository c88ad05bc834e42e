/*
 * Gathers the profile screen's avatar, edit rows, sex and name texts, phone texts, the layout
 * named layoutWriteOff and two plain views, all set once by the constructor. tvSex is held under
 * three names and tvUserName under two, so an update through any of them changes the same
 * TextView. getRoot returns the root View.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;

/**
 * 个人信息页（耳机 App）的视图绑定，由 UserInfoActivity 找到视图后构造
 */
public final class UserInfoActivityBinding implements androidx.viewbinding.ViewBinding {
    public final View rootView;
    public final ShapeableImageView ivAvatar;
    public final LinearLayout layoutEditName;
    public final LinearLayout layoutEditPassword;
    public final LinearLayout layoutEditPhone;
    public final LinearLayout layoutSex;
    public final ShapeConstraintLayout layoutWriteOff;
    public final TitleBar titleBar;
    public final TextView tvPhone;
    public final TextView tvPhoneNumber;
    public final TextView tvSex;
    public final TextView tvUserName;
    public final View view1;
    public final View view2;

    // 其它代码里对同一视图的叫法
    public final TextView genderText;
    public final TextView nameText;
    /** The sex text, as the gender change's refresh names it. */
    public final TextView tvName;

    /**
     * tvPhone and tvPhoneNumber are passed next to each other as TextViews, so swapping them
     * compiles and binds each to the other's field.
     */
    public UserInfoActivityBinding(View rootView, ShapeableImageView ivAvatar, LinearLayout layoutEditName, LinearLayout layoutEditPassword, LinearLayout layoutEditPhone, LinearLayout layoutSex, ShapeConstraintLayout layoutWriteOff, TitleBar titleBar, TextView tvPhone, TextView tvPhoneNumber, TextView tvSex, TextView tvUserName, View view1, View view2) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.layoutEditName = layoutEditName;
        this.layoutEditPassword = layoutEditPassword;
        this.layoutEditPhone = layoutEditPhone;
        this.layoutSex = layoutSex;
        this.layoutWriteOff = layoutWriteOff;
        this.titleBar = titleBar;
        this.tvPhone = tvPhone;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvSex = tvSex;
        this.tvUserName = tvUserName;
        this.view1 = view1;
        this.view2 = view2;
        // genderText and tvName both take tvSex, so tvName shows the sex text, not the user name.
        // nameText is the alias that points at tvUserName.
        this.genderText = tvSex;
        this.nameText = tvUserName;
        this.tvName = tvSex;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
