/*
 * Shows a list of countries with their phone codes, each row giving either the Chinese or the
 * English name according to a flag fixed at construction. Rows are inflated and their two text
 * views checked by id. Each bind then fills both views and sets a click listener carrying this
 * adapter and the row's item.
 */
package ai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.sanshui.R;

import app.callback2.CallbackDispatcher;
import views.ViewFinder;
import androidx.lifecycle.viewmodel.MediaHelper;

public final class CountryCodeAdapter extends ListAdapter {
    public CallbackDispatcher listener;
    /**
     * True selects getChineseName for the name view, false selects getEnglishName; it cannot
     * change after construction.
     */
    public final boolean chineseNames;

    public CountryCodeAdapter(boolean z) {
        super(new ItemComparator(5));
        this.chineseNames = z;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = android.support.v4.media.c_2.b(parent, R.layout.ai_item_country_code, parent, false);
        int i = R.id.tv_country_name;
        TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_country_name);
        if (textView != null) {
            i = R.id.tv_phone_code;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_phone_code);
            if (textView2 != null) {
                return new CountryCodeViewHolder(new MediaHelper((ConstraintLayout) inflate, textView, textView2, 12));
            }
        }
        // Reached when either text view is missing; i holds the id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CountryCodeViewHolder countryCodeViewHolder = (CountryCodeViewHolder) viewHolder;
        CountryCodeAndPhoneCode countryCodeAndPhoneCode = (CountryCodeAndPhoneCode) getItem(i);
        ((TextView) countryCodeViewHolder.binding.secondView).setText("+" + countryCodeAndPhoneCode.getPhoneCode());
        if (this.chineseNames) {
            ((TextView) countryCodeViewHolder.binding.firstView).setText(countryCodeAndPhoneCode.getChineseName());
        } else {
            ((TextView) countryCodeViewHolder.binding.firstView).setText(countryCodeAndPhoneCode.getEnglishName());
        }
        // A new listener on each bind ties the click to the current item, so a recycled row never
        // keeps an earlier country.
        countryCodeViewHolder.binding.getConstraintLayout().setOnClickListener(new com.youth.banner.adapter.a_2(this, 3, countryCodeAndPhoneCode));
    }
}
