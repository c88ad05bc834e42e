/*
 * Text view that turns into a seconds countdown: start disables it and posts itself, then run
 * ticks once a second and restores the saved text and enabled state at zero.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class CountdownView extends androidx.appcompat.widget.AppCompatTextView implements Runnable {

    public int remainingSeconds; // 当前剩余时间
    public int totalTime = 60;   // 总计时长
    public CharSequence originalText; // 原始文本
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void start() {
        originalText = getText();

        setEnabled(false);
        // Example with the default 60: the first run shows "59 s", the run that reaches 0 shows "0
        // s", and the next one, about 60 seconds after start, restores the text.
        remainingSeconds = totalTime; // 将剩余时间设置为总计时时长
        post(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so none runs after the view leaves the window.
        removeCallbacks(this);
    }

    @Override
    public final void run() {
        if (remainingSeconds == 0) {
            // 计时完成
            remainingSeconds = 0;
            setText(originalText);
            setEnabled(true);
        } else {
            // 正在计时
            remainingSeconds -= 1;
            setText(remainingSeconds + " s");
            postDelayed(this, 1000); // 每秒执行一次
        }
    }

}
