/*
 * Drives a bottom sheet's settling frame by frame. settleTo records the target state and posts the
 * frame task on the view's animation timeline, and continueSettling moves the drag helper one
 * step.
 */
package app.request;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.command.TaskDispatcher;

/**
 * 描述: 底部弹层滑向目标状态的过程：每一帧让 dragHelper 继续滑动，滑完后把弹层状态定为 targetState
 */
public final class DeviceRequest {
    public final BottomSheetBehavior<?> behavior;
    public final View view;
    public final ViewDragHelper dragHelper;
    public int targetState;
    /** 已投到下一帧、尚未执行 */
    public boolean posted;
    private final Runnable frame = new TaskDispatcher(14, this);

    public DeviceRequest(BottomSheetBehavior<?> behavior, View view, ViewDragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    /** 还在滑动（下一帧要再跑一次）时为 true */
    public boolean continueSettling() {
        // With no drag helper this returns false, so a missing helper counts as already settled.
        return dragHelper != null && dragHelper.continueSettling(true);
    }

    /** 滑向 state：记下目标，未投递时投到下一帧 */
    public void settleTo(int state) {
        targetState = state;
        // posted keeps repeated settleTo calls from queueing the frame twice; only the latest
        // target state is kept.
        if (!posted) {
            ViewCompat.postOnAnimation(view, frame);
            posted = true;
        }
    }
}
