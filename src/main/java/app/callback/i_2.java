package app.callback;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * PictureSelector's result listener under the app build's short names: c(list) for the picked
 * media, b() when the picker was left without a choice.
 */
public interface i_2 extends OnResultCallbackListener<LocalMedia> {
    void b();

    void c(ArrayList list);

    @Override
    default void onResult(ArrayList<LocalMedia> result) {
        c(result);
    }

    @Override
    default void onCancel() {
        b();
    }
}
