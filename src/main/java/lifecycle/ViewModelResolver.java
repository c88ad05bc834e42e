package lifecycle;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The AndroidX ViewModelProvider under the name the settings observers use.
 */
public class ViewModelResolver extends androidx.lifecycle.ViewModelProvider {
    public ViewModelResolver(ViewModelStoreOwner owner) {
        super(owner);
    }
}
