/*
 * Starts a product search from the head category screen and then closes that screen. Mode 0
 * filters by one ProductModel constant's ID and any other mode by the other, passed as the
 * filter_pid extra. Both branches finish the head activity after starting the search.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.ui.activity.HeadActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;

import model.ProductModel;

public final class HeadClickListener implements View.OnClickListener {
    /**
     * 0 picks the first product ID; any other value picks the second.
     */
    public final int mode;
    public final HeadActivity activity;

    public HeadClickListener(HeadActivity headActivity, int i) {
        this.mode = i;
        this.activity = headActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        HeadActivity headActivity;
        switch (this.mode) {
            case 0:
                int i = HeadActivity.DEFAULT_FLAG;
                this.activity.getClass();
                int productId = ProductModel.DT46.getProductId();
                Intent intent = new Intent(this.activity, SearchActivity.class);
                // The product ID travels as an int extra under filter_pid; the search screen has
                // to read the same key for the filter to apply.
                intent.putExtra("filter_pid", productId);
                this.activity.startActivity(intent);
                headActivity = this.activity;
                break;
            default:
                this.activity.getClass();
                int productId2 = ProductModel.DT11.getProductId();
                Intent intent2 = new Intent(this.activity, SearchActivity.class);
                intent2.putExtra("filter_pid", productId2);
                this.activity.startActivity(intent2);
                headActivity = this.activity;
                break;
        }
        // Both branches assign headActivity, so the finish always runs after whichever search was
        // started, and back from the search skips the head screen.
        headActivity.finish();
    }
}
