/*
 * Passes each list emitted by the observed LiveData straight to the search screen's adapter; the
 * value must be a List, or the cast fails.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.ui.activity.SearchActivity;

import java.util.List;

public final class SearchListObserver implements Observer {
    public final SearchActivity activity;

    public SearchListObserver(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        List list = (List) obj;
        this.activity.adapter.submitList(list);
    }
}
