package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored settings: what the app writes is kept in the app's preferences file and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MultiTaskHolderTest {

    @Test
    public void settingsOutliveTheProcessAndFallBackToDefaults() {
        MultiTaskHolder.instance = null; // the holder of an earlier test's application
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
        MultiTaskHolder.getInstance().writeString("current_white_noise", "{\"name\":\"Rain\"}");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("is_agree_policy", false));
        MultiTaskHolder.instance = null; // a new process
        MultiTaskHolder settings = MultiTaskHolder.getInstance();
        assertTrue(settings.readBoolean("is_agree_policy", false));
        assertEquals("{\"name\":\"Rain\"}", settings.readString("current_white_noise", ""));
        assertEquals("none", settings.readString("never_written", "none"));
    }
}
