package lifecycle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The AndroidX ViewModelProvider under the name some screens use; getModelClass is get.
 */
public class ViewModelProvider extends androidx.lifecycle.ViewModelProvider {
    public ViewModelProvider(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T getModelClass(Class<T> modelClass) {
        return get(modelClass);
    }
}
