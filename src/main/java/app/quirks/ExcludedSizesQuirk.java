package app.quirks;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/** Devices whose camera lists output sizes that fail (TaggedHolder.correctSizes removes them). */
public final class ExcludedSizesQuirk {
    private static final List<String> PRIMARY = Arrays.asList("sm-a515f", "sm-a515u", "sm-a515w", "sm-s515dl");
    private static final List<String> SECONDARY = Arrays.asList("sm-a715f", "sm-a715w");

    /** Samsung Galaxy A51 models. */
    public static boolean matchesPrimaryModels() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && PRIMARY.contains(Build.MODEL.toLowerCase());
    }

    /** Samsung Galaxy A71 models. */
    public static boolean matchesSecondaryModels() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && SECONDARY.contains(Build.MODEL.toLowerCase());
    }
}
