/*
 * Reacts to the search screen's connection outcomes. A failed connection and an exit both stop
 * scanning first through SearchActivity.stopScanSafely. A failure then shows the connect-fail
 * toast and leaves the screen open, while an exit closes it.
 */
package app.ui.callback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.SearchActivity;

import util.AppUtils;

public final class SearchActions implements callback.ConnectionRequest {
    public final SearchActivity activity;

    public SearchActions(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onConnectFail() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.stopScanSafely(searchActivity);
        AppUtils.showToast(searchActivity, searchActivity.getString(R.string.device_connect_fail));
    }

    @Override
    public void onExit() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.stopScanSafely(searchActivity);
        searchActivity.finish();
    }
}
