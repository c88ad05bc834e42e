package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The image viewer job: it shows the image it is given and saves it on request; without one it closes. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {

    @Test
    public void showsAndSavesTheGivenImageAndClosesWithoutOne() {
        // a drawing that is not on disk (decoding a real file needs java.io opened to Robolectric)
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draw.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowseActivity.class).putExtra("uri", Uri.fromFile(png));
        ImageBrowseActivity browse = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        assertFalse(browse.isFinishing());
        browse.binding.ivSave.performClick();
        assertEquals(browse.getString(R.string.image_save_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(ImageBrowseActivity.class).setup().get().isFinishing());
    }
}
