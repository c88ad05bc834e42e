/*
 * Click handler for the record summary screen. Action 0 closes the activity, action 1 copies text
 * to the clipboard according to the view mode, and any other action opens a bubble popup menu just
 * below the clicked view. The three popup items each get a RecordSummaryPopupClickListener that
 * shares the same PopupWindow, so every item's handler can act on that popup.
 */
package app.ui.listener;

import android.view.Gravity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.sanshui.R;

import com.daasuu.bl.ArrowDirection;
import views.ViewFinder;
import util.WindowUtils;
import app.viewmodel2.RecordViewModel;

public final class RecordSummaryClickListener implements View.OnClickListener {
	public final int action;
	public final RecordSummaryActivity activity;

	public RecordSummaryClickListener(RecordSummaryActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int i = this.action;
		RecordSummaryActivity activity = this.activity;
		switch (i) {
			case 0:
				int i2 = RecordSummaryActivity.DEFAULT_VALUE;
				activity.finish();
				return;
			case 1:
				RecordViewModel recordViewModel = activity.viewModel;
				String str = recordViewModel.summary;
				String str2 = (String) recordViewModel.getUrlData().getValue();
				ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
				// ORIGIN copies recordViewModel.summary and SUMMARY copies the current value of
				// getUrlData(). Any other mode copies nothing and shows no toast.
				switch (activity.viewMode) {
					case ORIGIN:
						clipboardManager.setPrimaryClip(ClipData.newPlainText("", str));
						ViewFinder.showToast(activity, activity.getString(R.string.copied_original_text));
						break;
					case SUMMARY:
						clipboardManager.setPrimaryClip(ClipData.newPlainText("", str2));
						ViewFinder.showToast(activity, activity.getString(R.string.copied_summary));
						break;
					default:
						break;
				}
				return;
			default:
				int i4 = RecordSummaryActivity.DEFAULT_VALUE;
				activity.getClass();
				// The popup layout is inflated with a null parent, so it stands on its own as the
				// PopupWindow content.
				BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(activity).inflate(R.layout.ai_popup_record, null);
				PopupWindow n = WindowUtils.createPopupWindow(activity, bubbleLayout);
				TextView textView = (TextView) bubbleLayout.findViewById(R.id.tv_rename);
				TextView textView2 = (TextView) bubbleLayout.findViewById(R.id.tv_delete);
				TextView textView3 = (TextView) bubbleLayout.findViewById(R.id.tv_re_summary);
				// Codes 0, 1 and 2 go to the rename, delete and re-summary items, and each handler
				// gets the same window n.
				textView.setOnClickListener(new RecordSummaryPopupClickListener(activity, n, 0));
				textView2.setOnClickListener(new RecordSummaryPopupClickListener(activity, n, 1));
				textView3.setOnClickListener(new RecordSummaryPopupClickListener(activity, n, 2));
				// x sits 8dp in from the end edge, and y is
				// the view's top in the window plus its height. A 48px view whose top is at 200
				// gives y = 248.
				int[] iArr = new int[2];
				// getLocationInWindow fills iArr with the view's x and y in window coordinates,
				// and only y is used below.
				view.getLocationInWindow(iArr);
				bubbleLayout.c(ArrowDirection.TOP);
				bubbleLayout.d(ViewFinder.dp2px(activity, 95.0f));
				// Anchor the popup to the top-right, just below the clicked view.
				n.showAtLocation(view, Gravity.TOP | Gravity.END, ViewFinder.dp2px(activity, 8.0f), view.getHeight() + iArr[1]);
				return;
		}
	}
}
