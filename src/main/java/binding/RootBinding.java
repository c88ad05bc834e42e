package binding;

/**
 * 界面视图绑定（getRoot() 取布局根视图）。binding.RootBinding、binding.LayoutBinding、binding.ViewBinding 与 q2.a_2
 * 只是各页面声明 createBinding 返回值时用的名字不同。
 */
public interface RootBinding extends androidx.viewbinding.ViewBinding {
}
