package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** Content an input method commits: its URI, description, link, and the read permission on it. */
public interface ContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();

    void releasePermission();
}
