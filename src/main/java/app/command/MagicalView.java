/*
 * Builds a preview container with a black full-size background and the frame p layered above it. r
 * resizes and moves p through its margin layout params, and b(boolean) fades the background.
 */
package app.command;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 描述: 大图预览的容器：p 放大图，背景在其下；收回时 p 回到缩略图的位置和尺寸
 * （b 左、c 上、e 宽、d 高），w 是收回时的回调持有者，r 改 p 的尺寸和边距
 */
public final class MagicalView extends FrameLayout {
    public final FrameLayout p;
    public final ViewWrapper r;
    public final View background;
    public Object w;
    public int b;
    public int c;
    public int d;
    public int e;

    /** 改一个视图的宽高和上、左边距，改后重新布局 */
    public static final class ViewWrapper {
        private final View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        /**
         * The cast relies on the view's params being MarginLayoutParams, which the
         * FrameLayout.LayoutParams given to p in the constructor are.
         */
        private ViewGroup.MarginLayoutParams params() {
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }

        public void setWidth(int width) {
            // Each setter edits the live params object and then calls requestLayout, because
            // changing params alone starts no new measure and layout pass.
            params().width = width;
            view.requestLayout();
        }

        public void setHeight(int height) {
            params().height = height;
            view.requestLayout();
        }

        public void setTopMargin(int top) {
            params().topMargin = top;
            view.requestLayout();
        }

        public void setLeftMargin(int left) {
            params().leftMargin = left;
            view.requestLayout();
        }
    }

    public MagicalView(Context context) {
        super(context);
        background = new View(context);
        background.setBackgroundColor(0xFF000000);
        // The background is added before p, so it is drawn beneath it.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        p = new FrameLayout(context);
        addView(p, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        r = new ViewWrapper(p);
    }

    /** 背景淡出（收回，toMin 为 true）或淡入，用时 250 ms */
    public void b(boolean toMin) {
        background.animate().alpha(toMin ? 0f : 1f).setDuration(250).start();
    }
}
