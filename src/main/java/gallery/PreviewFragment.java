package gallery;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.magical.MagicalView;

/** The picture picker's preview page: magicalView animates the picture in and out. */
public class PreviewFragment extends Fragment {
    public MagicalView magicalView;
    public ViewPager2 viewPager;
    public final PreviewAdapter adapter = new PreviewAdapter();
    /** The page shown now. */
    public int currentPosition;
    /** Set when the list starts with the camera item, so list positions are one past the page's. */
    public boolean offsetByOne;
}
