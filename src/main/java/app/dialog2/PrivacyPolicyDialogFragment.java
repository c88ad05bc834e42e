/*
 * Shows the blocking privacy-policy consent dialog. The tip string becomes rich text in which the
 * privacy-policy and user-agreement names are PolicyLinkSpan links in black, and
 * LinkMovementMethod lets those spans receive taps. The agree and disagree texts get
 * PolicyClickListener 0 and 1, which dismiss the dialog and then call onConfirm or onEmpty on
 * callback when it is set. Outside taps and back presses do not close it, so the user has to pick
 * one of the two buttons.
 */
package app.dialog2;

import android.os.Bundle;
import app.ui.listener.DeviceCallbackHandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;

import holder.DialogBinding;

import views.ViewFinder;

public class PrivacyPolicyDialogFragment extends DialogFragment {

    /**
     * Read by PolicyClickListener after it dismisses the dialog; if this is left null, both
     * buttons only dismiss.
     */
    public DeviceCallbackHandler callback;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_policy, null, false);

        // Every required view is looked up in turn; the first missing one ends the block with its id
        int missingId;
        lookup:
        {
            missingId = R.id.bt_agree;
            TextView btAgree = (TextView) ViewFinder.findChildViewById(view, R.id.bt_agree);
            if (btAgree == null) break lookup;
            missingId = R.id.tv_disagree;
            TextView tvDisagree = (TextView) ViewFinder.findChildViewById(view, R.id.tv_disagree);
            if (tvDisagree == null) break lookup;
            missingId = R.id.tv_policy_tip;
            TextView tvPolicyTip = (TextView) ViewFinder.findChildViewById(view, R.id.tv_policy_tip);
            if (tvPolicyTip == null) break lookup;
            missingId = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = (TextView) ViewFinder.findChildViewById(view, R.id.tv_privacy_policy);
            if (tvPrivacyPolicy == null) break lookup;

            DialogBinding binding = new DialogBinding((ConstraintLayout) view, btAgree, tvDisagree, tvPolicyTip,
                    tvPrivacyPolicy, 7);
            String mPrivacyPolicy = getString(R.string.privacy_policy);
            String mUserAgreement = getString(R.string.user_agreement);
            String mPolicyAgreeTip = getString(R.string.policy_agree_tip);
            // indexOf finds only the first occurrence and returns -1 when the name is absent.
            // Every translation of the tip must therefore contain both names, or setSpan throws
            // IndexOutOfBoundsException. Example: for the tip "Read Privacy Policy and User
            // Agreement" with the name "Privacy Policy", start is 5 and end is 19.
            int privacyStartIndex = mPolicyAgreeTip.indexOf(mPrivacyPolicy);
            int privacyEndIndex = privacyStartIndex + mPrivacyPolicy.length();
            int agreementStartIndex = mPolicyAgreeTip.indexOf(mUserAgreement);
            int agreementEndIndex = agreementStartIndex + mUserAgreement.length();
            SpannableString spannableString = new SpannableString(mPolicyAgreeTip);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span. Each range
            // gets both a link span and a black color span because the link span does not set a
            // color itself.
            spannableString.setSpan(new PolicyLinkSpan(this, 0), privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(requireContext().getColor(R.color.black)), privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PolicyLinkSpan(this, 1), agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(requireContext().getColor(R.color.black)), agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) binding.third).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) binding.third).setText(spannableString);
            ((TextView) binding.third).setHighlightColor(Color.TRANSPARENT);
            dialog.setView(binding.getRoot());

            ((TextView) binding.first).setOnClickListener(new PolicyClickListener(this, 0));
            ((TextView) binding.second).setOnClickListener(new PolicyClickListener(this, 1));
            // The button listeners set just above use action 0 for binding.first and 1 for
            // binding.second, which PolicyClickListener maps to onConfirm and onEmpty.
            Dialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.getWindow().setDimAmount(0.4f);
            // Together with the outside-touch setting above, this stops back presses from closing
            // the dialog.
            setCancelable(false);
            return alertDialog;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
