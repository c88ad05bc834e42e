/*
 * Gets AndroidX ViewModels scoped to a page's ViewModelStoreOwner, passing that owner unchanged to
 * ViewModelProvider with no factory of its own.
 */
package provider;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * 描述: 取页面（Activity / Fragment）作用域的 ViewModel（provider.ModelProvider 指向这里）。
 * 同一页面多次取同一类得到同一个实例，页面销毁时随之清除。
 */
public final class ModelProvider extends ViewModelProvider {

    public ModelProvider(ViewModelStoreOwner owner) {
        super(owner);
    }
}
