package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.ViewHolder under the build's short name. */
public abstract class a2_2 extends RecyclerView.ViewHolder {

    public a2_2(View itemView) {
        super(itemView);
    }
}
