package listener;

/**
 * 描述: 选择框的结果监听：选中的值（选中项的文字或所选的图片列表）经 onResult 交回。
 */
public interface ResultListener {
    void onResult(Object value);
}
