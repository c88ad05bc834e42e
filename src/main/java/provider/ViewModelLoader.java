package provider;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The AndroidX ViewModelProvider under the name the key-setting screen uses.
 */
public class ViewModelLoader extends androidx.lifecycle.ViewModelProvider {
    public ViewModelLoader(ViewModelStoreOwner owner) {
        super(owner);
    }
}
