/*
 * Holds the AI profile screen's rows and texts as final fields set once by one constructor, and
 * getRoot returns the root ConstraintLayout. The constructor takes fifteen views. The sixteenth
 * field, tvName, gets no argument of its own and is filled from one of them.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * View binding of R.layout.ai_activity_user_info, written by hand: the screen finds the views and passes them here.
 * Some views are also held under the other names that listeners read them by.
 */
public final class UserInfoBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clDeviceActivation;
    public final ShapeableImageView ivAvatar;
    public final ImageView ivBack;
    public final LinearLayout llAvatar;
    public final ShapeLinearLayout llDeleteAccount;
    public final ShapeLinearLayout llEmail;
    public final ShapeLinearLayout llNickname;
    public final ShapeLinearLayout llPassword;
    public final ShapeLinearLayout llPhone;
    public final TextView tvEmail;
    public final TextView tvLogout;
    public final TextView tvNickname;
    public final TextView tvNicknameTitle;
    public final TextView tvPhone;
    /**
     * tvName aliases tvNicknameTitle, not tvNickname, so text set through tvName replaces the text
     * of tvNicknameTitle rather than tvNickname.
     */
    public final TextView tvName;

    /**
     * The five ShapeLinearLayout rows (delete account, email, nickname, password, phone) arrive in
     * alphabetical order, and so do the five TextViews. Within each run a swap compiles and binds
     * the wrong view.
     */
    public UserInfoBinding(ConstraintLayout rootView, ConstraintLayout clDeviceActivation, ShapeableImageView ivAvatar, ImageView ivBack, LinearLayout llAvatar, ShapeLinearLayout llDeleteAccount, ShapeLinearLayout llEmail, ShapeLinearLayout llNickname, ShapeLinearLayout llPassword, ShapeLinearLayout llPhone, TextView tvEmail, TextView tvLogout, TextView tvNickname, TextView tvNicknameTitle, TextView tvPhone) {
        this.rootView = rootView;
        this.clDeviceActivation = clDeviceActivation;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.llAvatar = llAvatar;
        this.llDeleteAccount = llDeleteAccount;
        this.llEmail = llEmail;
        this.llNickname = llNickname;
        this.llPassword = llPassword;
        this.llPhone = llPhone;
        this.tvEmail = tvEmail;
        this.tvLogout = tvLogout;
        this.tvNickname = tvNickname;
        this.tvNicknameTitle = tvNicknameTitle;
        this.tvPhone = tvPhone;
        this.tvName = tvNicknameTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
