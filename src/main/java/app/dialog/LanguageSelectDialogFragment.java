/*
 * Shows a bottom-anchored dialog for picking a language. The constructor starts selectedLanguage
 * at the first entry whose lang is "cn". onCreateDialog checks four required views and fills a
 * RecyclerView from languages. onStart stretches the window across the bottom of the screen. The
 * ok and cancel buttons use LanguageSelectClickListener, which reads callback and selectedLanguage
 * from this fragment at click time. Unlike the other dialogs in this package, touching outside
 * closes it.
 */
package app.dialog;

import app.ui.listener.RecordListResultListener;
import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.adapter.ChatCallbackHolder;
import app.audio.LanguageUtils;
import app.callback2.CallbackDispatcher;
import bindings.DialogBinding;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.sanshui.R;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;

    public LinearLayoutManager layoutManager;
    public ChatCallbackHolder adapter;
    /**
     * Read by the ok click; while it is null, the ok button only dismisses.
     */
    public RecordListResultListener callback;
    /**
     * Starts as an empty list, and the adapter receives it only when it is non-null and non-empty
     * at dialog creation.
     */
    public List<LanguageListItem> languages;
    /**
     * Stays null if neither list has a "cn" entry, which turns the ok button into a plain dismiss.
     */
    public LanguageListItem selectedLanguage;

    public LanguageSelectDialogFragment() {
        languages = new ArrayList<>();
        this.selectedLanguage = null;

        // 遍历 LanguageUtils.preferredLanguages，查找 lang 为 "cn" 的语言
        for (LanguageListItem language : LanguageUtils.preferredLanguages) {
            // With the literal first, an entry whose getLang() returns null just fails the match.
            if ("cn".equals(language.getLang())) {
                selectedLanguage = language;
                break; // 找到第一个符合条件的对象后，退出循环
            }
        }

        // 如果没有在 preferredLanguages 中找到，再遍历 LanguageUtils.allLanguages
        if (selectedLanguage == null) {
            for (LanguageListItem language : LanguageUtils.allLanguages) {
                if ("cn".equals(language.getLang())) {
                    selectedLanguage = language;
                    break; // 找到第一个符合条件的对象后，退出循环
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_lang_select, null, false);
        // id tracks the next view to look up, so the exception reports the first missing one.
        int id = R.id.rv_content;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findRequiredView(view, R.id.rv_content);
        if (recyclerView != null) {
            id = R.id.tv_cancel;
            TextView cancel = (TextView) ViewFinder.findRequiredView(view, R.id.tv_cancel);
            if (cancel != null) {
                id = R.id.tv_ok;
                TextView ok = (TextView) ViewFinder.findRequiredView(view, R.id.tv_ok);
                if (ok != null) {
                    id = R.id.tv_title;
                    TextView title = (TextView) ViewFinder.findRequiredView(view, R.id.tv_title);
                    if (title != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        DialogBinding binding = new DialogBinding(root, recyclerView, cancel, ok, title, 6);
                        // thirdView gets action 0 (dismiss, then use selectedLanguage) and
                        // secondView gets action 1 (dismiss only).
                        builder.setView(binding.getRoot());
                        // 设置取消和确定按钮的点击事件
                        ((TextView) binding.thirdView).setOnClickListener(new LanguageSelectClickListener(this, 0));
                        ((TextView) binding.secondView).setOnClickListener(new LanguageSelectClickListener(this, 1));

                        // Both are rebuilt on every onCreateDialog call, so after creation the
                        // fields refer to the current dialog's list.
                        layoutManager = new LinearLayoutManager(requireContext());
                        adapter = new ChatCallbackHolder(4);
                        ((RecyclerView) binding.firstView).setLayoutManager(layoutManager);
                        ((RecyclerView) binding.firstView).setAdapter(adapter);
                        // 设置数据
                        if (languages != null && !languages.isEmpty()) {
                            adapter.submitList(languages);
                        }

                        // 设置监听器
                        adapter.payload = new CallbackDispatcher(17, this);

                        // An outside tap cancels the dialog without going through
                        // LanguageSelectClickListener, so no language action runs. The background
                        // is left for onStart to set.
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        Window window = dialog.getWindow();
                        window.setDimAmount(0.4F);
                        return dialog;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment starts, so the window is reset on every start:
        // transparent background, pinned to the bottom, full screen width and only as tall as its
        // content.
        super.onStart();
        Dialog dialog = getDialog();
        // When getDialog() or getWindow() returns null, the layout is left unchanged.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** show under its short name. */
    public final void i(androidx.fragment.app.FragmentManager manager, String tag) {
        // i is a second name for show; both add the fragment under tag.
        show(manager, tag);
    }
}
