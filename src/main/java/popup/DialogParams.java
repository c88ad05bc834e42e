package popup;

/**
 * 描述: 一次弹窗（选图、权限说明等）的显示参数：样式、能否取消、点外部是否关闭、是否显示，
 * 以及结果监听 listener 和附加回调 callback（callbackEnabled 为 true 时才通知 callback）。
 */
public final class DialogParams {
    /** An image pick's source: 1 the album, else the camera. */
    public int mode;
    public int style;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean visible;
    public Object listener;
    public Object callback;
    public boolean callbackEnabled;

    @Override
    public String toString() {
        return "DialogParams{style=" + style + ", cancelable=" + cancelable + ", outside=" + canceledOnTouchOutside
                + ", visible=" + visible + ", callbackEnabled=" + callbackEnabled + "}";
    }
}
