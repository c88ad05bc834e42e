/*
 * Records a view's on-screen left and top position and its width and height, kept in a shared list
 * that callers look up by list position.
 */
package app.params;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 列表里各个缩略图在屏幕上的位置和尺寸（a 左、b 上、c 宽、d 高），按列表位置存放，
 * 大图预览收回时据此缩回到缩略图
 */
public final class ViewParamsCache {
    public static final List<ViewParamsCache> cache = new ArrayList<>();

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public ViewParamsCache(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.a = location[0];
        this.b = location[1];
        // Width and height are zero if the view has not been laid out yet.
        this.c = view.getWidth();
        this.d = view.getHeight();
    }

    /** 列表位置 position 的记录；超出范围时为 null */
    public static ViewParamsCache get(int position) {
        // Negative or too-large positions give null instead of throwing.
        return position >= 0 && position < cache.size() ? cache.get(position) : null;
    }
}
