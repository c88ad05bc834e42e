package viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat row that shows one text.
 */
public final class AiChatTextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public AiChatTextViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
