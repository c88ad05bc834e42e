package app.finder;

import androidx.appcompat.widget.s_2;

/**
 * Holds the shared file service that the dialogs use to look up stored files by path.
 */
public final class ViewFinder {
    public static s_2 service;

    private ViewFinder() {
    }
}
