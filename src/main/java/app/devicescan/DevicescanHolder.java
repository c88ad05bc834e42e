/*
 * Holds only the preview fragment, fixed at construction, and adds no behaviour of its own.
 */
package app.devicescan;

import gallery.PreviewFragment;

/**
 * 描述: 预览页大图动画的回调持有者：动画收回时按 fragment 当前的位置找回缩略图尺寸
 */
public final class DevicescanHolder {
    public final PreviewFragment fragment;

    public DevicescanHolder(PreviewFragment fragment) {
        this.fragment = fragment;
    }
}
