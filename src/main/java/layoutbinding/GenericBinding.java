package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selviro.sanshui.R;

/**
 * View binding for the small list rows of the AI screens: a root and up to three child views. kind
 * names the row layout (23 audio record, 24 language, 25 simultaneous-interpretation line, 26 the
 * plain chat text row that inflate() builds).
 */
public final class GenericBinding implements ViewBinding {
    public final ViewGroup root;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    /**
     * The row's text view; for the chat text row it is the same view as thirdView.
     */
    public final View textView;
    public final int kind;
    public final int flags;

    public GenericBinding(ViewGroup root, View firstView, View secondView, View thirdView, int kind, int flags) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.textView = thirdView;
        this.kind = kind;
        this.flags = flags;
    }

    // Inflates the plain chat text row (item_ai_chat_a): the role icon and the message text.
    public static GenericBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ai_chat_a, parent, false);
        View role = view.findViewById(R.id.iv_role);
        View text = view.findViewById(R.id.tv_src);
        if (role == null || text == null) {
            int id = role == null ? R.id.iv_role : R.id.tv_src;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new GenericBinding((ViewGroup) view, role, null, text, 26, 0);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public View getRootView() {
        return root;
    }

    public ViewGroup getContentRoot() {
        return root;
    }
}
