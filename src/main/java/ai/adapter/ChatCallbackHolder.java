/*
 * Drives many different RecyclerView lists through one ListAdapter, with the integer variant
 * passed to the constructor fixing how the adapter behaves. The constructor turns that variant
 * into an ItemComparator argument for ListAdapter's diffing. After that, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same variant, so a holder created by
 * one branch is only bound by the matching branch. Variants 0, 3 and 9 also split rows into two
 * view types by the item's role. Binding casts each item to the class that variant expects, fills
 * its views and attaches listeners that carry this adapter, the item and a small integer code.
 * Lists arrive through setList, setItems or setData, which all call submitList.
 */
package ai.adapter;

import android.text.Spanned;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.s3_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceListItem;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;

import com.youth.banner.adapter.a_2;

import app.device5.TaggedHolder;
import app.detector.TaggedTask;
import layoutbinding.GenericBinding;
import listbinding.LinearBinding2;
import androidx.lifecycle.viewmodel.MediaHelper;
import text.StringUtils;
import util.AppUtils;
import views.ViewFinder;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import devicebinding.ItemDeviceScannedBinding;
import devicebinding.ItemDeviceScannedBindingImpl;

import itembinding.FaqTitleBinding;
import itembinding.LabelBinding;

import viewholder.FaqTitleViewHolder;
import viewholder.MusicViewHolder;
import viewholder.ProductCardViewHolder;
import viewholder.ProductCardViewHolder2;
import viewholder.ProductCardViewHolder3;
import viewholder.ProductCardViewHolder4;
import viewholder.ProductCardViewHolder5;
import viewholder.ScannedDeviceViewHolder;
import viewholder.VideoViewHolder;

// List adapter shared by several screens; the variant chosen in the constructor selects item layouts, bindings and click actions.
public final class ChatCallbackHolder extends ListAdapter {
    /**
     * Fixed at construction and read on every create, bind and view-type call. Values 0 to 17 have
     * their own branches; any other value, such as 18, reaches the default branches, which inflate
     * and bind the white-noise music row. Because it is final, holders created for one variant are
     * never bound under another.
     */
    public final int variant;
    public Object callback;
    /**
     * The screen's listener for this list (AIDrawImageObserver, RecordListInputListener,
     * VoiceTranslationCallback, ...); the click listeners cast it to the type their variant expects.
     */
    public Object payload;

    /**
     * The comparator has to be built inside the super call, before this.variant exists. That is
     * why the mapping is a static helper that takes the raw argument. For example, new
     * ChatCallbackHolder(4) hands ListAdapter an ItemComparator built with 7 and then stores 4 as
     * the variant.
     */
    public ChatCallbackHolder(int i) {
        super(new ItemComparator(comparatorType(i)));
        this.variant = i;
    }

    // Maps the adapter variant to the variant of its item comparator.
    private static int comparatorType(int i) {
        // Variants 1 to 3 map to 2 to 4, 4 to 9 map to 7 to 12, and 10 to 18 map to 14 to 22. So
        // the results 1, 5, 6 and 13 are never produced, and each mapped variant gets a distinct
        // comparator value.
        if (i == 1) {
            return 2;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 7;
        }
        if (i == 5) {
            return 8;
        }
        if (i == 6) {
            return 9;
        }
        if (i == 7) {
            return 10;
        }
        if (i == 8) {
            return 11;
        }
        if (i == 9) {
            return 12;
        }
        if (i == 10) {
            return 14;
        }
        if (i == 11) {
            return 15;
        }
        if (i == 12) {
            return 16;
        }
        if (i == 13) {
            return 17;
        }
        if (i == 14) {
            return 18;
        }
        if (i == 15) {
            return 19;
        }
        if (i == 16) {
            return 20;
        }
        if (i == 17) {
            return 21;
        }
        // Variant 18 is the last mapped value. Variant 0, negatives and anything above 18 all fall
        // through to comparator 0.
        return i == 18 ? 22 : 0;
    }

    /**
     * Only variants 0, 3 and 9 produce two view types: 2 for one role and 1 for every other role.
     * onCreateViewHolder tests for exactly 2 to pick the second layout, so any other value selects
     * the first layout of that variant.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.variant) {
            case 0:
                // Variant 0 compares the AIChatListItem role as an int. Role 1 gives view type 2,
                // the label row that shows an image or text. Every other role, including 0 or a
                // negative, gives 1, the header-style text row.
                if (((AIChatListItem) getItem(position)).getRole() == 1) {
                    return 2;
                }
                return 1;

            case 3:
                // For variants 3 and 9, role B maps to view type 2, which is bound through an m_2
                // binding. Every other role gets type 1 and an s3_2 binding, whose views sit in
                // differently named fields.
                switch (((ChatListItem) getItem(position)).getRole()) {
                    case B:
                        return 2;
                    default:
                        return 1;
                }

            case 9:
                switch (((ChatListItem) getItem(position)).getRole()) {
                    case B:
                        return 2;
                    default:
                        return 1;
                }

            default:
                // RecyclerView.Adapter returns 0 here, so these variants have a single view type.
                // Their onCreateViewHolder branches ignore the value they receive.
                return super.getItemViewType(position);
        }
    }

    /**
     * Each branch casts the holder to the class that its variant's onCreateViewHolder branch
     * returned, and casts the item to that variant's data class, so a list of the wrong item class
     * fails with ClassCastException. Fresh listeners are attached on every bind because holders
     * are recycled between positions and would otherwise keep firing for an earlier item.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        Matcher matcher;
        // i2 starts at View.VISIBLE (0) and is set to View.INVISIBLE (4) only when the chat item
        // is not playing. The variant 3 and 9 branches use it for the Lottie animation, and set
        // the play icon to the opposite state, so the animation and the icon are never visible
        // together.
        int i2 = 0;
        switch (this.variant) {
            case 0:
                // The view type is recomputed from the same item, so the holder cast below matches
                // the class created for it.
                int itemViewType = getItemViewType(i);
                AIChatListItem aIChatListItem = (AIChatListItem) getItem(i);
                String msg = aIChatListItem.getMsg();

                if (itemViewType == 2) {
                    LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                    String filePath = aIChatListItem.getFilePath();
                    // A row with a file path shows that file as an image and hides the text; a row
                    // without one shows the message and hides the image. Both views are toggled on
                    // every bind because a recycled holder may last have shown the other kind.
                    if (StringUtils.isEmpty(filePath)) {
                        labelViewHolder.binding.title.setVisibility(View.VISIBLE);
                        LabelBinding labelBinding = labelViewHolder.binding;
                        labelBinding.image.setVisibility(View.GONE);
                        labelBinding.title.setText(msg);
                    } else {
                        labelViewHolder.binding.title.setVisibility(View.GONE);
                        LabelBinding labelBinding = labelViewHolder.binding;
                        labelBinding.image.setVisibility(View.VISIBLE);
                        // Uri.fromFile builds a file: URI from the stored path, and
                        // ImageView.setImageURI decodes that image on the calling thread.
                        labelBinding.image.setImageURI(Uri.fromFile(new File(filePath)));
                    }
                    // The image-capable row passes code 0 to both its click and its long-click
                    // listener, while the text row below passes code 1 to its click listener. The
                    // integer is the only thing that differs between the two rows'
                    // ItemClickListener instances.
                    final ItemClickListener itemClickListener = new ItemClickListener(this, aIChatListItem, 0);
                    labelViewHolder.binding.container.setOnClickListener(itemClickListener);
                    final ItemLongClickListener itemLongClickListener = new ItemLongClickListener(this, aIChatListItem, 0);
                    labelViewHolder.binding.container.setOnLongClickListener(itemLongClickListener);
                    return;
                }
                // Type 1 rows get a click listener on the binding root but no long-click listener,
                // unlike type 2 rows.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                ((TextView) headerViewHolder.binding.thirdView).setText(msg);
                final ItemClickListener itemClickListener2 = new ItemClickListener(this, aIChatListItem, 1);
                headerViewHolder.binding.getRoot().setOnClickListener(itemClickListener2);
                return;

            case 1:
                // Audio recording rows show the title, the duration through
                // AppUtils.formatDuration, and the add time as a date-only yyyy-MM-dd string.
                EmptyStateViewHolder emptyStateViewHolder = (EmptyStateViewHolder) holder;
                AudioRecordListItem audioRecordListItem = (AudioRecordListItem) getItem(i);
                ((TextView) emptyStateViewHolder.binding.thirdView).setText(audioRecordListItem.getTitle());
                GenericBinding binding = emptyStateViewHolder.binding;
                ((TextView) binding.firstView).setText(AppUtils.formatDuration(audioRecordListItem.getDuration()));
                ((TextView) binding.secondView).setText(AppUtils.formatTime(audioRecordListItem.getAddTime(), "yyyy-MM-dd"));
                // The click listener is an a_2 built with code 1 and the recording. The long-press
                // listener below receives the same code, and both are set on the binding root.
                final a_2 viewClickDispatcher = new a_2(this, 1, audioRecordListItem);
                binding.getRoot().setOnClickListener(viewClickDispatcher);
                final ItemLongClickListener itemLongClickListener2 = new ItemLongClickListener(this, audioRecordListItem, 1);
                binding.getRoot().setOnLongClickListener(itemLongClickListener2);
                return;

            case 2:
                // Device authorisation rows show the name, the MAC, an activation line whose
                // status word is coloured, and a validity line.
                ChatBubbleViewHolder chatBubbleViewHolder = (ChatBubbleViewHolder) holder;
                Object[] objArr = new Object[1];
                AuthDeviceInfoListItem authDeviceInfoListItem = (AuthDeviceInfoListItem) getItem(i);
                s3_2 authBinding = chatBubbleViewHolder.binding;
                Context context = authBinding.b().getContext();
                ((TextView) authBinding.g).setText(authDeviceInfoListItem.getName());
                TextView textView = (TextView) authBinding.f;
                // mac_format is filled with the item's MAC through String.format, using the
                // one-element array as the argument list.
                String string = context.getString(R.string.mac_format);
                objArr[0] = authDeviceInfoListItem.getMac();
                textView.setText(String.format(string, objArr));
                // isActivation chooses between the activated and expired strings, and that word is
                // formatted into activation_format. The same word is kept in string3 so it can be
                // found again in the formatted text.
                String string2 = String.format(context.getString(R.string.activation_format), (!authDeviceInfoListItem.isActivation() ? context.getString(R.string.expired) : context.getString(R.string.activated)));
                String string3 = !authDeviceInfoListItem.isActivation() ? context.getString(R.string.expired) : context.getString(R.string.activated);
                // The colour follows the same flag: ai_color_activated when activated,
                // ai_color_expired otherwise.
                int color = context.getColor(!authDeviceInfoListItem.isActivation() ? R.color.ai_color_expired : R.color.ai_color_activated);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string2);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                // Flag 2 is Pattern.CASE_INSENSITIVE, so the status word is matched in string2
                // regardless of letter case.
                matcher = Pattern.compile(string3, 2).matcher(string2);
                // If the formatted text does not contain the word, for example because
                // activation_format has no placeholder, find never succeeds and the text is shown
                // without colour.
                while (matcher.find()) {
                    // Text later inserted at either edge of the coloured range does not take the colour.
                    spannableStringBuilder.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) authBinding.d).setText(spannableStringBuilder);
                ((TextView) authBinding.h).setText(String.format(context.getString(R.string.validity_format), (!authDeviceInfoListItem.isPermanent() ? authDeviceInfoListItem.getValidity() : context.getString(R.string.permanent))));
                // Validity was just set through validity_format, using the permanent string for
                // permanent devices and getValidity otherwise. The click listener is an a_2 with
                // code 2, set on the view returned by the binding's b().
                final a_2 viewClickDispatcher2 = new a_2(this, 2, authDeviceInfoListItem);
                chatBubbleViewHolder.binding.b().setOnClickListener(viewClickDispatcher2);
                return;

            case 3:
                // Variant 3 rows show source and translated text with a play icon and a Lottie
                // animation. The role-derived view type selects either the m_2 binding (type 2) or
                // the s3_2 binding (type 1).
                int itemViewType2 = getItemViewType(i);
                ChatListItem chatListItem = (ChatListItem) getItem(i);
                if (itemViewType2 == 2) {
                    final android.support.v4.media.m_2 mediaBinding = ((MediaViewHolder2) holder).binding;
                    ((TextView) mediaBinding.h).setText(chatListItem.getSrc());
                    ((TextView) mediaBinding.i).setText(chatListItem.getTrans());
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) mediaBinding.e;
                    // Leaving i2 at 0 keeps the animation visible while the item plays. The value
                    // 4 hides it but keeps its layout space, so the row does not shift when
                    // playback starts or stops.
                    if (!chatListItem.isPlaying()) {
                        i2 = 4;
                    }
                    lottieAnimationView.setVisibility(i2);
                    ((ImageView) mediaBinding.d).setVisibility(!chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);

                    // Codes 0 and 1 mark the icon and the animation of a type 2 row, and type 1
                    // rows use 2 and 3 below. Each of the four click targets therefore reaches
                    // ChatItemClickListener with its own code.
                    final ChatItemClickListener itemClickListener3 = new ChatItemClickListener(this, chatListItem, 0);
                    ((ImageView) mediaBinding.d).setOnClickListener(itemClickListener3);

                    final ChatItemClickListener itemClickListener4 = new ChatItemClickListener(this, chatListItem, 1);
                    ((LottieAnimationView) mediaBinding.e).setOnClickListener(itemClickListener4);
                    return;
                }
                // The two bindings keep the source, translation, icon and animation in different
                // fields (d, h, e, f here versus h, i, d, e above), so each branch must use its
                // own field names.
                s3_2 textBinding = ((ChatTextViewHolder) holder).binding;
                ((TextView) textBinding.d).setText(chatListItem.getSrc());
                ((TextView) textBinding.h).setText(chatListItem.getTrans());
                LottieAnimationView lottieAnimationView2 = (LottieAnimationView) textBinding.f;
                if (!chatListItem.isPlaying()) {
                    i2 = 4;
                }
                lottieAnimationView2.setVisibility(i2);
                ((ImageView) textBinding.e).setVisibility(!chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                ((ImageView) textBinding.e).setOnClickListener(new ChatItemClickListener(this, chatListItem, 2));
                ((LottieAnimationView) textBinding.f).setOnClickListener(new ChatItemClickListener(this, chatListItem, 3));
                return;

            case 4:
                // Language rows with a selection mark. getLangNameResId is passed to setText(int),
                // which resolves a string resource id rather than showing the number.
                RetryViewHolder retryViewHolder = (RetryViewHolder) holder;
                LanguageListItem languageListItem = (LanguageListItem) getItem(i);
                ((ImageView) retryViewHolder.binding.firstView).setImageResource(languageListItem.getAreaImageResId());
                GenericBinding binding2 = retryViewHolder.binding;
                Context context2 = ((TextView) binding2.thirdView).getContext();
                ((TextView) binding2.thirdView).setText(languageListItem.getLangNameResId());
                TextView textView2 = (TextView) binding2.thirdView;
                // A selected language is tinted ai_primary_color and shows the check image. An
                // unselected one uses ai_text_color and hides the check as INVISIBLE, so the row
                // layout stays the same size.
                int i3 = R.color.ai_text_color;
                if (languageListItem.getIsSelect()) {
                    i3 = R.color.ai_primary_color;
                }
                textView2.setTextColor(context2.getColor(i3));
                ((ImageView) binding2.secondView).setVisibility(!languageListItem.getIsSelect() ? View.INVISIBLE : View.VISIBLE);
                // Code 5 with the language item; the listener goes on the binding's
                // getContentRoot() view.
                final a_2 viewClickDispatcher3 = new a_2(this, 5, languageListItem);
                binding2.getContentRoot().setOnClickListener(viewClickDispatcher3);
                return;

            case 5:
                // Same as variant 4 but without a check image, so selection shows only through the
                // text colour. Its click code is 6 and the listener is attached to the
                // LinearLayout root.
                LinearViewHolder linearViewHolder = (LinearViewHolder) holder;
                LanguageListItem languageListItem2 = (LanguageListItem) getItem(i);
                TaggedHolder taggedHolder = linearViewHolder.binding;
                ((ImageView) taggedHolder.second).setImageResource(languageListItem2.getAreaImageResId());
                TaggedHolder taggedHolder2 = linearViewHolder.binding;
                Context context3 = ((TextView) taggedHolder2.third).getContext();
                ((TextView) taggedHolder2.third).setText(languageListItem2.getLangNameResId());
                TextView textView3 = (TextView) taggedHolder2.third;
                int i4 = R.color.ai_text_color;
                if (languageListItem2.getIsSelect()) {
                    i4 = R.color.ai_primary_color;
                }
                textView3.setTextColor(context3.getColor(i4));
                final a_2 viewClickDispatcher4 = new a_2(this, 6, languageListItem2);
                ((LinearLayout) taggedHolder2.first).setOnClickListener(viewClickDispatcher4);
                return;

            case 6:
                // Record segment rows show the segment time through formatDuration and the segment
                // text from getData. The click listener is an a_2 with code 7 on the LinearLayout
                // root.
                RecordPartListItem recordPartListItem = (RecordPartListItem) getItem(i);
                LinearViewHolder2 linearViewHolder2 = (LinearViewHolder2) holder;
                ((TextView) linearViewHolder2.binding.secondView).setText(AppUtils.formatDuration(recordPartListItem.getTime()));
                LinearBinding2 linearBinding2 = linearViewHolder2.binding;
                ((TextView) linearBinding2.firstView).setText(recordPartListItem.getData());
                final a_2 viewClickDispatcher5 = new a_2(this, 7, recordPartListItem);
                ((LinearLayout) linearBinding2.root).setOnClickListener(viewClickDispatcher5);
                return;

            case 7:
                // Only the end time is shown, with date and seconds in yyyy-MM-dd HH:mm:ss form.
                // The click listener is an a_2 with code 8.
                SimulInterpInfoListItem simulInterpInfoListItem = (SimulInterpInfoListItem) getItem(i);
                LinearViewHolder3 linearViewHolder3 = (LinearViewHolder3) holder;
                ((TextView) linearViewHolder3.binding.secondary).setText(AppUtils.formatTime(simulInterpInfoListItem.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                final a_2 viewClickDispatcher6 = new a_2(this, 8, simulInterpInfoListItem);
                ((LinearLayout) linearViewHolder3.binding.primary).setOnClickListener(viewClickDispatcher6);
                return;

            case 8:
                // The time shown is relative to the first item in the current list, not absolute,
                // because getItem(0) is read again on every bind. For example, a first item at
                // 1000 and this item at 4000 give formatDuration(3000), and row 0 always shows
                // formatDuration(0). Position i exists, so the list is non-empty and getItem(0) is
                // available.
                SimulInterpListItem simulInterpListItem = (SimulInterpListItem) getItem(i);
                SimulInterpListItem simulInterpListItem2 = (SimulInterpListItem) getItem(0);
                CallbackListAdapter callbackListAdapter = (CallbackListAdapter) holder;
                ((TextView) callbackListAdapter.provider.secondView).setText(AppUtils.formatDuration(simulInterpListItem.getTime() - simulInterpListItem2.getTime()));
                GenericBinding genericBinding = callbackListAdapter.provider;
                ((TextView) genericBinding.firstView).setText(simulInterpListItem.getSrc());
                ((TextView) genericBinding.thirdView).setText(simulInterpListItem.getTran());
                // Source text goes to firstView, translation to thirdView and the offset to
                // secondView. The click listener is an a_2 with code 9 on getContentRoot().
                final a_2 viewClickDispatcher7 = new a_2(this, 9, simulInterpListItem);
                genericBinding.getContentRoot().setOnClickListener(viewClickDispatcher7);
                return;

            case 9:
                // Same layout split as variant 3, but both layouts also get the image_ai_anime
                // drawable, and the listeners are MenuClickListener with codes 0 to 3.
                int itemViewType3 = getItemViewType(i);
                ChatListItem chatListItem2 = (ChatListItem) getItem(i);
                if (itemViewType3 == 2) {
                    android.support.v4.media.m_2 animeMediaBinding = ((MediaViewHolder) holder).binding;
                    ((ImageView) animeMediaBinding.f).setImageResource(R.drawable.image_ai_anime);
                    ((TextView) animeMediaBinding.h).setText(chatListItem2.getSrc());
                    ((TextView) animeMediaBinding.i).setText(chatListItem2.getTrans());
                    ((LottieAnimationView) animeMediaBinding.e).setVisibility(!chatListItem2.isPlaying() ? View.INVISIBLE : View.VISIBLE);
                    ((ImageView) animeMediaBinding.d).setVisibility(!chatListItem2.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                    // Type 2 rows compute the animation visibility inline instead of through i2,
                    // with the same result: the animation is visible only while playing.
                    final MenuClickListener menuClickListener = new MenuClickListener(this, chatListItem2, 0);
                    ((ImageView) animeMediaBinding.d).setOnClickListener(menuClickListener);
                    final MenuClickListener menuClickListener2 = new MenuClickListener(this, chatListItem2, 1);
                    ((LottieAnimationView) animeMediaBinding.e).setOnClickListener(menuClickListener2);
                    return;
                }
                // Type 1 rows read the s3_2 binding from the holder's provider field and use the
                // same field layout as variant 3's type 1 rows.
                s3_2 animeTextBinding = ((ToolbarCallbackAdapter) holder).provider;
                ((ImageView) animeTextBinding.g).setImageResource(R.drawable.image_ai_anime);
                ((TextView) animeTextBinding.d).setText(chatListItem2.getSrc());
                ((TextView) animeTextBinding.h).setText(chatListItem2.getTrans());
                LottieAnimationView lottieAnimationView3 = (LottieAnimationView) animeTextBinding.f;
                if (!chatListItem2.isPlaying()) {
                    i2 = 4;
                }
                lottieAnimationView3.setVisibility(i2);
                ((ImageView) animeTextBinding.e).setVisibility(!chatListItem2.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                ((ImageView) animeTextBinding.e).setOnClickListener(new MenuClickListener(this, chatListItem2, 2));
                ((LottieAnimationView) animeTextBinding.f).setOnClickListener(new MenuClickListener(this, chatListItem2, 3));
                return;

            case 10:
                // Scanned devices are bound through data binding rather than by setting views. The
                // item is assigned, bit 1 of dirtyFlags is set while holding the binding's lock,
                // and d0() is called afterwards.
                ScannedDeviceViewHolder scannedDeviceViewHolder = (ScannedDeviceViewHolder) holder;
                DeviceListItem deviceListItem = (DeviceListItem) getItem(i);
                ItemDeviceScannedBinding itemDeviceScannedBinding = scannedDeviceViewHolder.binding;
                DeviceListItem item = (DeviceListItem) getItem(i);
                ItemDeviceScannedBindingImpl binding3 = (ItemDeviceScannedBindingImpl) itemDeviceScannedBinding;
                binding3.item = item;
                synchronized (binding3) {
                    binding3.dirtyFlags |= 1;
                }
                synchronized (binding3) {
                }
                binding3.d0();
                // deviceListItem and item come from the same position, so the listener and the
                // binding see the same item. The click listener is an a_2 with code 13 on the
                // container.
                final a_2 viewClickDispatcher8 = new a_2(this, 13, deviceListItem);
                scannedDeviceViewHolder.binding.container.setOnClickListener(viewClickDispatcher8);
                return;

            case 11:
                // FAQ title rows: the click listener is an a_2 with code 14, then the number and
                // the question text are filled in.
                final FaqTitleViewHolder faqTitleViewHolder = (FaqTitleViewHolder) holder;
                final QuestionData questionData = (QuestionData) getItem(i);
                final a_2 viewClickDispatcher9 = new a_2(this, 14, questionData);
                faqTitleViewHolder.binding.container.setOnClickListener(viewClickDispatcher9);
                FaqTitleBinding faqTitleBinding = faqTitleViewHolder.binding;
                // Numbering is one-based and follows the adapter position. Evaluation runs left to
                // right, so i + 1 is added before "." is appended: position 0 shows "1." and
                // position 9 shows "10.".
                faqTitleBinding.number.setText(i + 1 + ".");
                faqTitleBinding.question.setText(questionData.getQuestion());
                return;

            case 12:
                // Product card variants 12 to 16 differ only in holder class and click code (15 to
                // 19). Each shows the product name as the title and loads the first image URL with
                // Glide.
                final ProductCardViewHolder productCardViewHolder = (ProductCardViewHolder) holder;
                final ProductInfo productInfo = (ProductInfo) getItem(i);
                final a_2 viewClickDispatcher10 = new a_2(this, 15, productInfo);
                productCardViewHolder.binding.container.setOnClickListener(viewClickDispatcher10);
                final List<String> image = productInfo.getImage();
                LabelBinding labelBinding2 = productCardViewHolder.binding;
                labelBinding2.title.setText(productInfo.getName());
                // A null or empty image list skips the Glide request entirely. Only element 0 is
                // ever loaded, so a product with three URLs shows just the first.
                if (image != null) {
                    if (!image.isEmpty()) {
                        final ImageView image2 = labelBinding2.image;
                        // Glide.with(view) ties the request to the lifecycle of the view's host,
                        // and into(image2) clears any earlier Glide request on that same view
                        // before loading.
                        RequestManager manager = Glide.with(image2);
                        manager.load(image.get(0)).into(image2);
                    }
                }
                return;

            case 13:
                // Same as variant 12, with click code 16.
                final ProductCardViewHolder2 productCardViewHolder2 = (ProductCardViewHolder2) holder;
                final ProductInfo productInfo2 = (ProductInfo) getItem(i);
                final a_2 viewClickDispatcher11 = new a_2(this, 16, productInfo2);
                productCardViewHolder2.binding.container.setOnClickListener(viewClickDispatcher11);
                final List<String> image3 = productInfo2.getImage();
                LabelBinding labelBinding3 = productCardViewHolder2.binding;
                labelBinding3.title.setText(productInfo2.getName());
                if (image3 != null) {
                    if (!image3.isEmpty()) {
                        final ImageView image4 = labelBinding3.image;
                        RequestManager manager2 = Glide.with(image4);
                        manager2.load(image3.get(0)).into(image4);
                    }
                }
                return;

            case 14:
                // Same as variant 12, with click code 17.
                final ProductCardViewHolder3 productCardViewHolder3 = (ProductCardViewHolder3) holder;
                final ProductInfo productInfo3 = (ProductInfo) getItem(i);
                final a_2 viewClickDispatcher12 = new a_2(this, 17, productInfo3);
                productCardViewHolder3.binding.container.setOnClickListener(viewClickDispatcher12);
                final List<String> image5 = productInfo3.getImage();
                LabelBinding labelBinding4 = productCardViewHolder3.binding;
                labelBinding4.title.setText(productInfo3.getName());
                if (image5 != null) {
                    if (!image5.isEmpty()) {
                        final ImageView image6 = labelBinding4.image;
                        RequestManager manager3 = Glide.with(image6);
                        manager3.load(image5.get(0)).into(image6);
                    }
                }
                return;

            case 15:
                // Same as variant 12, with click code 18.
                final ProductCardViewHolder4 productCardViewHolder4 = (ProductCardViewHolder4) holder;
                final ProductInfo productInfo4 = (ProductInfo) getItem(i);
                final a_2 viewClickDispatcher13 = new a_2(this, 18, productInfo4);
                productCardViewHolder4.binding.container.setOnClickListener(viewClickDispatcher13);
                final List<String> image7 = productInfo4.getImage();
                LabelBinding labelBinding5 = productCardViewHolder4.binding;
                labelBinding5.title.setText(productInfo4.getName());
                if (image7 != null) {
                    if (!image7.isEmpty()) {
                        final ImageView image8 = labelBinding5.image;
                        RequestManager manager4 = Glide.with(image8);
                        manager4.load(image7.get(0)).into(image8);
                    }
                }
                return;

            case 16:
                // Same as variant 12, with click code 19.
                final ProductCardViewHolder5 productCardViewHolder5 = (ProductCardViewHolder5) holder;
                final ProductInfo productInfo5 = (ProductInfo) getItem(i);
                final a_2 viewClickDispatcher14 = new a_2(this, 19, productInfo5);
                productCardViewHolder5.binding.container.setOnClickListener(viewClickDispatcher14);
                final List<String> image9 = productInfo5.getImage();
                LabelBinding labelBinding6 = productCardViewHolder5.binding;
                labelBinding6.title.setText(productInfo5.getName());
                if (image9 != null) {
                    if (!image9.isEmpty()) {
                        final ImageView image10 = labelBinding6.image;
                        RequestManager manager5 = Glide.with(image10);
                        manager5.load(image9.get(0)).into(image10);
                    }
                }
                return;

            case 17:
                // Video rows: the click listener is an a_2 with code 20 on the ConstraintLayout,
                // and the thumbnail from getImage is loaded into the binding's extras ImageView.
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                final VideoData videoData = (VideoData) getItem(i);
                final a_2 viewClickDispatcher15 = new a_2(this, 20, videoData);
                videoViewHolder.binding.getConstraintLayout().setOnClickListener(viewClickDispatcher15);
                final MediaHelper binding4 = videoViewHolder.binding;
                final RequestManager manager6 = Glide.with((ImageView) binding4.extras);
                final RequestBuilder builder = manager6.load(videoData.getImage());
                // centerInside is set on the options first. transform then applies the
                // MultiTransformation in array order, CenterCrop and then RoundedCorners with a
                // 12-pixel radius.
                final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerInside();
                final com.bumptech.glide.load.Transformation[] array = {new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12)};
                // DrawableTransitionOptions.withCrossFade makes the thumbnail fade in over the
                // view's previous content once it loads.
                builder.apply(options.transform(new com.bumptech.glide.load.MultiTransformation(array))).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageView) binding4.extras);
                return;

            default:
                // Covers variant 18 and any variant not listed above. It binds white-noise music
                // tiles with the name as text and the image loaded by Glide into the
                // ShapeableImageView, with click code 21 on the ConstraintLayout root.
                MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
                MusicData musicData = (MusicData) getItem(i);
                LinearBinding2 binding5 = musicViewHolder.binding;
                ((TextView) binding5.secondView).setText(musicData.getName());
                RequestManager manager7 = Glide.with((ShapeableImageView) binding5.firstView);
                manager7.load(musicData.getImage()).into((ShapeableImageView) binding5.firstView);
                final a_2 viewClickDispatcher16 = new a_2(this, 21, musicData);
                ((ConstraintLayout) musicViewHolder.binding.root).setOnClickListener(viewClickDispatcher16);
                return;

        }
    }

    /**
     * Most branches take the root view from c_2.b for their layout and look up every required
     * child with ViewFinder.findChildView. The first lookup that returns null ends in a
     * NullPointerException naming that view. The parameter i arrives as the view type and is
     * reused to hold the missing view's id before the throw.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.variant) {
            case 0:
                // View type 2 arrives only for role-1 items, as assigned by getItemViewType.
                if (i == 2) {
                    View inflate = android.support.v4.media.c_2.b(viewGroup, R.layout.item_ai_chat_image_b, viewGroup, false);
                    // iv_role must exist in the layout but is not passed to the binding; only
                    // iv_src and tv_src are.
                    ImageView imageView = (ImageView) ViewFinder.findChildView(inflate, R.id.iv_role);
                    if (imageView != null) {
                        ImageView imageView2 = (ImageView) ViewFinder.findChildView(inflate, R.id.iv_src);
                        if (imageView2 != null) {
                            TextView textView = (TextView) ViewFinder.findChildView(inflate, R.id.tv_src);
                            if (textView != null) {
                                LabelBinding labelBinding = new LabelBinding(
                                        (ConstraintLayout) inflate, imageView2,
                                        textView, 0);
                                return new LabelViewHolder(labelBinding);
                            }

                            // Each else branch records the id of the view that was missing. The
                            // message therefore names the first missing view in lookup order:
                            // iv_role, then iv_src, then tv_src.
                            i = R.id.tv_src;
                        } else {
                            i = R.id.iv_src;
                        }

                    } else {
                        i = R.id.iv_role;
                    }

                    // Resources.getResourceName returns the full package:type/entry name of the
                    // missing id, which is appended to the message.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
                }

                // Type 1 rows use GenericBinding.inflate with this parent, and the result is
                // wrapped in HeaderViewHolder to match the cast in onBindViewHolder.
                GenericBinding inflate4 = GenericBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflate4);
                return headerViewHolder;

            case 1:
                View inflate5 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_audio_record, viewGroup, false);
                TextView textView2 = (TextView) ViewFinder.findChildView(inflate5, R.id.tv_duration);
                // Lookups run in the order tv_duration, tv_time, tv_title, and the three views go
                // to the GenericBinding in that order.
                if (textView2 != null) {
                    TextView textView3 = (TextView) ViewFinder.findChildView(inflate5, R.id.tv_time);
                    if (textView3 != null) {
                        TextView textView4 = (TextView) ViewFinder.findChildView(inflate5, R.id.tv_title);
                        if (textView4 != null) {
                            GenericBinding recordBinding = new GenericBinding((ConstraintLayout) inflate5,
                                    textView2, textView3, textView4, 23, 0);
                            EmptyStateViewHolder emptyStateViewHolder = new EmptyStateViewHolder(recordBinding);
                            return emptyStateViewHolder;
                        }

                        i = R.id.tv_title;
                    } else {
                        i = R.id.tv_time;
                    }

                } else {
                    i = R.id.tv_duration;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate5.getResources().getResourceName(i)));

            case 2:
                // Six children are required. The checks nest, so each missing view has its own
                // else branch recording its id, from cl_device_activation down to tv_validity.
                View inflate6 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_device_auth_info, viewGroup, false);
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildView(inflate6, R.id.cl_device_activation);
                if (constraintLayout != null) {
                    ImageView imageView3 = (ImageView) ViewFinder.findChildView(inflate6, R.id.iv_vip_bg);
                    if (imageView3 != null) {
                        TextView textView5 = (TextView) ViewFinder.findChildView(inflate6, R.id.tv_activation_status);
                        if (textView5 != null) {
                            TextView textView6 = (TextView) ViewFinder.findChildView(inflate6, R.id.tv_device_mac);
                            if (textView6 != null) {
                                TextView textView7 = (TextView) ViewFinder.findChildView(inflate6, R.id.tv_device_name);
                                if (textView7 != null) {
                                    TextView textView8 = (TextView) ViewFinder.findChildView(inflate6, R.id.tv_validity);
                                    if (textView8 != null) {
                                        // iv_vip_bg and cl_device_activation are required and
                                        // stored in the binding, although the bind branch writes
                                        // only the four text views.
                                        s3_2 authBinding = new s3_2((ConstraintLayout) inflate6, constraintLayout, imageView3, textView5, textView6, textView7, textView8);
                                        ChatBubbleViewHolder chatBubbleViewHolder = new ChatBubbleViewHolder(authBinding);
                                        return chatBubbleViewHolder;
                                    }

                                    i = R.id.tv_validity;
                                } else {
                                    i = R.id.tv_device_name;
                                }

                            } else {
                                i = R.id.tv_device_mac;
                            }

                        } else {
                            i = R.id.tv_activation_status;
                        }

                    } else {
                        i = R.id.iv_vip_bg;
                    }

                } else {
                    i = R.id.cl_device_activation;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate6.getResources().getResourceName(i)));

            case 3:
                // Both bindings come from static factories that take the inflater and parent, so
                // no view lookups or throws happen in this branch.
                if (i == 2) {
                    android.support.v4.media.m_2 mediaBinding = android.support.v4.media.m_2.e(LayoutInflater.from(viewGroup.getContext()),
                            viewGroup);
                    MediaViewHolder2 mediaViewHolder2 = new MediaViewHolder2(mediaBinding);
                    return mediaViewHolder2;
                }

                s3_2 chatBinding = s3_2.c(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ChatTextViewHolder chatTextViewHolder = new ChatTextViewHolder(chatBinding);
                return chatTextViewHolder;

            case 4:
                // Lookups run in the order iv_area, iv_selected, tv_language, and the views are
                // handed to GenericBinding with the LinearLayout root.
                View inflate7 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_lang, viewGroup, false);
                ImageView imageView4 = (ImageView) ViewFinder.findChildView(inflate7, R.id.iv_area);
                if (imageView4 != null) {
                    ImageView imageView5 = (ImageView) ViewFinder.findChildView(inflate7, R.id.iv_selected);
                    if (imageView5 != null) {
                        TextView textView9 = (TextView) ViewFinder.findChildView(inflate7, R.id.tv_language);
                        if (textView9 != null) {
                            GenericBinding langBinding = new GenericBinding((LinearLayout) inflate7,
                                    imageView4, imageView5, textView9, 24, 0);
                            RetryViewHolder retryViewHolder = new RetryViewHolder(langBinding);
                            return retryViewHolder;
                        }

                        i = R.id.tv_language;
                    } else {
                        i = R.id.iv_selected;
                    }

                } else {
                    i = R.id.iv_area;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate7.getResources().getResourceName(i)));

            case 5:
                // item_language needs only iv_area and tv_language, unlike ai_item_lang, which
                // also has iv_selected. That is why the variant 5 bind shows no check mark.
                View inflate8 = android.support.v4.media.c_2.b(viewGroup, R.layout.item_language, viewGroup, false);
                ImageView imageView6 = (ImageView) ViewFinder.findChildView(inflate8, R.id.iv_area);
                if (imageView6 != null) {
                    TextView textView10 = (TextView) ViewFinder.findChildView(inflate8, R.id.tv_language);
                    if (textView10 != null) {
                        TaggedHolder taggedHolder = new TaggedHolder((LinearLayout) inflate8,
                                imageView6, textView10, 13, 0);
                        LinearViewHolder linearViewHolder = new LinearViewHolder(taggedHolder);
                        return linearViewHolder;
                    }

                    i = R.id.tv_language;
                } else {
                    i = R.id.iv_area;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate8.getResources().getResourceName(i)));

            case 6:
                // Lookups run in the order tv_src, then tv_time; either one missing throws with
                // its own id.
                View inflate9 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_record_part, viewGroup, false);
                TextView textView11 = (TextView) ViewFinder.findChildView(inflate9, R.id.tv_src);
                if (textView11 != null) {
                    TextView textView12 = (TextView) ViewFinder.findChildView(inflate9, R.id.tv_time);
                    if (textView12 != null) {
                        LinearBinding2 linearBinding2 = new LinearBinding2(
                                (LinearLayout) inflate9, textView11, textView12, 12, 0);
                        LinearViewHolder2 linearViewHolder2 = new LinearViewHolder2(linearBinding2);
                        return linearViewHolder2;
                    }

                    i = R.id.tv_time;
                } else {
                    i = R.id.tv_src;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate9.getResources().getResourceName(i)));

            case 7:
                View inflate10 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_simul_interp_info, viewGroup, false);
                TextView textView13 = (TextView) ViewFinder.findChildView(inflate10, R.id.tv_time);
                // Only tv_time is required; its text is the end time set by the variant 7 bind.
                if (textView13 != null) {
                    TaggedTask taggedTask = new TaggedTask((LinearLayout) inflate10,
                            textView13, 11);
                    LinearViewHolder3 linearViewHolder3 = new LinearViewHolder3(taggedTask);
                    return linearViewHolder3;
                }

                // i is assigned only to feed the message; once tv_time is missing, the throw
                // always happens.
                i = R.id.tv_time;
                throw new NullPointerException("Missing required view with ID: ".concat(inflate10.getResources().getResourceName(i)));

            case 8:
                View inflate11 = android.support.v4.media.c_2.b(viewGroup, R.layout.ai_item_simul_interp, viewGroup, false);
                // Lookups run in the order tv_src, tv_time, tv_trans, and the three views go to a
                // GenericBinding held by CallbackListAdapter, the holder class the variant 8 bind
                // casts to.
                TextView textView14 = (TextView) ViewFinder.findChildView(inflate11, R.id.tv_src);
                if (textView14 != null) {
                    TextView textView15 = (TextView) ViewFinder.findChildView(inflate11, R.id.tv_time);
                    if (textView15 != null) {
                        TextView textView16 = (TextView) ViewFinder.findChildView(inflate11, R.id.tv_trans);
                        if (textView16 != null) {
                            GenericBinding genericBinding = new GenericBinding((LinearLayout) inflate11,
                                    textView14, textView15, textView16, 25, 0);
                            CallbackListAdapter callbackListAdapter = new CallbackListAdapter(genericBinding);
                            return callbackListAdapter;
                        }

                        i = R.id.tv_trans;
                    } else {
                        i = R.id.tv_time;
                    }

                } else {
                    i = R.id.tv_src;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate11.getResources().getResourceName(i)));

            case 9:
                // Same split as variant 3, but wrapped in MediaViewHolder and
                // ToolbarCallbackAdapter, the classes the variant 9 bind casts to.
                if (i == 2) {
                    android.support.v4.media.m_2 mediaBinding2 = android.support.v4.media.m_2.e(LayoutInflater.from(viewGroup.getContext()),
                            viewGroup);
                    MediaViewHolder mediaViewHolder = new MediaViewHolder(mediaBinding2);
                    return mediaViewHolder;
                }

                s3_2 chatBinding2 = s3_2.c(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ToolbarCallbackAdapter toolbarCallbackAdapter = new ToolbarCallbackAdapter(chatBinding2);
                return toolbarCallbackAdapter;

            case 10:
                // Data-binding variant: item_device_scanned is inflated through
                // androidx.databinding.g_2.b0 with the parent, cast to ItemDeviceScannedBinding,
                // and wrapped in ScannedDeviceViewHolder.
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                int i4 = ItemDeviceScannedBinding.LAYOUT_ID;
                DataBinderMapperImpl mapper = androidx.databinding.c_2.a;
                final ItemDeviceScannedBinding itemDeviceScannedBinding = (ItemDeviceScannedBinding) androidx.databinding.g_2.b0(from,
                        R.layout.item_device_scanned, viewGroup);
                ScannedDeviceViewHolder scannedDeviceViewHolder = new ScannedDeviceViewHolder(itemDeviceScannedBinding);
                return scannedDeviceViewHolder;

            case 11:
                View inflate12 = android.support.v4.media.c_2.b(viewGroup, R.layout.item_faq_title, viewGroup, false);
                // Lookups run in the order tv_faq_title, then tv_number, and both are required
                // before FaqTitleBinding is built.
                TextView textView17 = (TextView) ViewFinder.findChildView(inflate12, R.id.tv_faq_title);
                if (textView17 != null) {
                    TextView textView18 = (TextView) ViewFinder.findChildView(inflate12, R.id.tv_number);
                    if (textView18 != null) {
                        FaqTitleBinding faqBinding = new FaqTitleBinding((ConstraintLayout) inflate12, textView17, textView18, 1);
                        FaqTitleViewHolder faqTitleViewHolder = new FaqTitleViewHolder(faqBinding);
                        return faqTitleViewHolder;
                    }

                    i = R.id.tv_number;
                } else {
                    i = R.id.tv_faq_title;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate12.getResources().getResourceName(i)));

            case 12:
                // Product variants 12 to 16 all inflate LabelBinding the same way. Only the holder
                // class differs, matching the cast in each bind branch.
                LabelBinding inflate13 = LabelBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ProductCardViewHolder productCardViewHolder = new ProductCardViewHolder(inflate13);
                return productCardViewHolder;

            case 13:
                LabelBinding inflate14 = LabelBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ProductCardViewHolder2 productCardViewHolder2 = new ProductCardViewHolder2(inflate14);
                return productCardViewHolder2;

            case 14:
                LabelBinding inflate15 = LabelBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ProductCardViewHolder3 productCardViewHolder3 = new ProductCardViewHolder3(inflate15);
                return productCardViewHolder3;

            case 15:
                LabelBinding inflate16 = LabelBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ProductCardViewHolder4 productCardViewHolder4 = new ProductCardViewHolder4(inflate16);
                return productCardViewHolder4;

            case 16:
                LabelBinding inflate17 = LabelBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                ProductCardViewHolder5 productCardViewHolder5 = new ProductCardViewHolder5(inflate17);
                return productCardViewHolder5;

            case 17:
                // Both iv_play and iv_video_image are required; the bind branch loads the
                // thumbnail into the binding's extras view.
                View inflate18 = android.support.v4.media.c_2.b(viewGroup, R.layout.item_video, viewGroup, false);
                ImageView imageView7 = (ImageView) ViewFinder.findChildView(inflate18, R.id.iv_play);
                if (imageView7 != null) {
                    ImageView imageView8 = (ImageView) ViewFinder.findChildView(inflate18, R.id.iv_video_image);
                    if (imageView8 != null) {
                        MediaHelper mediaHelper = new MediaHelper((ConstraintLayout) inflate18,
                                imageView7, imageView8, 14);
                        VideoViewHolder videoViewHolder = new VideoViewHolder(mediaHelper);
                        return videoViewHolder;
                    }

                    i = R.id.iv_video_image;
                } else {
                    i = R.id.iv_play;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate18.getResources().getResourceName(i)));

            default:
                // Reached for variant 18 and any other value not listed, matching the default bind
                // branch. It requires iv_bg and tv_white_noise_name in item_white_noise.
                View inflate19 = android.support.v4.media.c_2.b(viewGroup, R.layout.item_white_noise, viewGroup, false);
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewFinder.findChildView(inflate19, R.id.iv_bg);
                if (shapeableImageView != null) {
                    TextView textView19 = (TextView) ViewFinder.findChildView(inflate19, R.id.tv_white_noise_name);
                    if (textView19 != null) {
                        LinearBinding2 noiseBinding = new LinearBinding2(
                                (ConstraintLayout) inflate19,
                                shapeableImageView, textView19, 14, 0);
                        MusicViewHolder musicViewHolder = new MusicViewHolder(noiseBinding);
                        return musicViewHolder;
                    }

                    i = R.id.tv_white_noise_name;
                } else {
                    i = R.id.iv_bg;
                }

                throw new NullPointerException("Missing required view with ID: ".concat(inflate19.getResources().getResourceName(i)));

        }
    }

    /** Shows these items (the language pickers' names for submitList). */
    public final void setList(java.util.List list) {
        // ListAdapter keeps the submitted list as its current list, so the caller should hand in a
        // new list rather than mutate this one afterwards.
        submitList(list);
    }

    /**
     * Same effect as setList. submitList diffs the new list against the current one on a
     * background thread, using the comparator chosen in the constructor, and resubmitting the very
     * list instance already shown does nothing.
     */
    public final void setItems(java.util.List list) {
        submitList(list);
    }

    /**
     * A third alias for submitList; passing null clears the adapter's list.
     */
    public final void setData(java.util.List list) {
        submitList(list);
    }
}
