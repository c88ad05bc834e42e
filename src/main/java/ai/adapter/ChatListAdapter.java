/*
 * Feeds chat messages into a RecyclerView, picking one of two row layouts by each message's role.
 * Whenever a new list is submitted, it rebuilds a map from each message sid to its position. Rows
 * for role 1 get play controls whose clicks go through ChatActionListener to the activity held in
 * activityRef, and those clicks do nothing unless it is set. Messages with other roles show plain
 * text in a FooterViewHolder.
 */
package ai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.s3_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.sanshui.R;

import java.util.HashMap;
import java.util.List;

import app.ai.callback.LogUtil;
import app.callback2.TaskCallback;
import views.ViewFinder;

public final class ChatListAdapter extends ListAdapter {
    /**
     * Its target must be an AIChatActivity; while this is null, play and stop clicks are ignored.
     */
    public TaskCallback activityRef;
    /**
     * Maps each message sid to its current adapter position; only onCurrentListChanged writes it.
     */
    public final HashMap sidIndex = new HashMap();

    public ChatListAdapter() {
        // Item diffs use ItemComparator built with 1; the other adapters build the same class with
        // other numbers.
        super(new ItemComparator(1));
    }

    @Override
    public final void onCurrentListChanged(List list, List list2) {
        int i = 0;
        int size = list == null ? 0 : list.size();
        if (list2 == null) {
            i = 0;
        } else {
            i = list2.size();
        }
        // Logs both sizes on every change, including when the same list instance comes back.
        LogUtil.log("j", "onCurrentListChanged ----->previousSize:" + size + "currentSize:" + i);
        // The index is rebuilt whenever a different list is submitted, whatever its size.
        // A null list counts as size 0. With duplicate sids, the last
        // position wins. For example, if the list grows from 3 to 4 items, all four are re-indexed
        // as 0 to 3.
        if (list != list2) {
            HashMap hashMap = this.sidIndex;
            hashMap.clear();
            if (list2 != null && !list2.isEmpty()) {
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    hashMap.put(((AIChatListItem) list2.get(i2)).getSid(), Integer.valueOf(i2));
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Role 1 maps to view type 2, the row with play controls; any other role, including
        // unexpected values, maps to type 1.
        if (((AIChatListItem) getItem(i)).getRole() != 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i3 is set before each lookup so that, if a child is missing, the exception names the
        // first absent id; for example, a layout without iv_playing fails with that id even though
        // fl_play and iv_play were found.
        if (i == 2) {
            View inflate = android.support.v4.media.c_2.b(viewGroup, R.layout.item_ai_chat_b, viewGroup, false);
            int i3 = R.id.fl_play;
            FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(inflate, R.id.fl_play);
            if (frameLayout != null) {
                i3 = R.id.iv_play;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_play);
                if (imageView != null) {
                    i3 = R.id.iv_playing;
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(inflate, R.id.iv_playing);
                    if (lottieAnimationView != null) {
                        i3 = R.id.iv_role;
                        ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(inflate, R.id.iv_role);
                        if (imageView2 != null) {
                            i3 = R.id.linearLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.linearLayout);
                            if (linearLayout != null) {
                                i3 = R.id.tv_src;
                                TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_src);
                                if (textView != null) {
                                    return new ChatItemViewHolder(new s3_2((ConstraintLayout) inflate, frameLayout, imageView, lottieAnimationView, imageView2, linearLayout, textView));
                                }
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i3)));
        }
        // Every view type other than 2 uses the generic binding in a FooterViewHolder, which
        // onBindViewHolder casts back.
        layoutbinding.GenericBinding binding = layoutbinding.GenericBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        return new FooterViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerView.ViewHolder holder = viewHolder;
        // The type is recomputed from the item, so the casts below rely on onCreateViewHolder
        // having built a ChatItemViewHolder for type 2 and a FooterViewHolder otherwise.
        int itemViewType = getItemViewType(i);
        AIChatListItem aIChatListItem = (AIChatListItem) getItem(i);
        // The playing animation and the play icon are never visible together. The hidden one
        // still keeps its layout space. New listeners are made on every bind so
        // that a recycled holder acts on its current item.
        if (itemViewType == 2) {
            s3_2 binding = ((ChatItemViewHolder) holder).binding;
            ((TextView) binding.d).setText(aIChatListItem.getMsg());
            ((LottieAnimationView) binding.f).setVisibility(aIChatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
            ((ImageView) binding.e).setVisibility(!aIChatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
            ((ImageView) binding.e).setOnClickListener(new ChatActionListener(this, aIChatListItem, 0));
            ((LottieAnimationView) binding.f).setOnClickListener(new ChatActionListener(this, aIChatListItem, 1));
            return;
        }
        ((TextView) ((FooterViewHolder) holder).binding.textView).setText(aIChatListItem.getMsg());
    }
}
