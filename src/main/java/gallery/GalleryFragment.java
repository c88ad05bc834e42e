package gallery;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** The picture picker's grid page: media holds the pictures loaded for it. */
public class GalleryFragment extends Fragment {
    public final ArrayList media = new ArrayList();

    /** Takes the loaded pictures in place of the ones shown before. */
    public void onMediaLoaded(ArrayList items) {
        media.clear();
        if (items != null) {
            media.addAll(items);
        }
    }
}
