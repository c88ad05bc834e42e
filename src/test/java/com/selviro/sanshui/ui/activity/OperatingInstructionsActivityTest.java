/*
 * Drives the manual screen under Robolectric with a connected or an absent earbud and checks what
 * it loads and how its tabs and list rows behave. Each test either registers a bud through
 * ServiceActivityTest.connect or clears DeviceManager.devices before building the activity,
 * because the screen reads the connected bud during setup. List contents are pushed straight into
 * the view model's LiveData, and rows are clicked through a helper that lays the RecyclerView out
 * first.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.device4.DeviceManager;
import backend.BackendServer;
import model.ProductModel;

/** The manual of the connected earbuds: name, manual page, questions and videos; without earbuds nothing loads. */
@RunWith(RobolectricTestRunner.class)
public class OperatingInstructionsActivityTest {

    @Test
    public void showsConnectedBudsManualAndSwitchesTabs() throws Exception {
        // Starting the local backend gives the base URL that the manual page must start with, and
        // AboutActivityTest.served later fetches that page and expects HTTP 200.
        String base = BackendServer.local().baseUrl();
        // The bud must be registered before setup, because the title and the manual URL are both
        // taken from it while the activity is created.
        ServiceActivityTest.connect("11:22:33:44:55:88", ProductModel.AW39.getProductId());
        OperatingInstructionsActivity manual = Robolectric.buildActivity(OperatingInstructionsActivity.class).setup().get();
        assertEquals("Buds " + ProductModel.AW39.getProductId(), manual.binding.titleBar.d.getText().toString());
        String page = shadowOf(manual.binding.webView).getLastLoadedUrl();
        // The query must hold both the pid and a lang parameter, so for AW39 the URL contains
        // pid=<its product id>&lang=.
        assertTrue(page.startsWith(base) && page.contains("pid=" + ProductModel.AW39.getProductId() + "&lang="));
        assertEquals(200, AboutActivityTest.served(page));
        manual.findViewById(R.id.ll_book).performClick();
        assertEquals(View.VISIBLE, manual.binding.webView.getVisibility());
        assertEquals(View.GONE, manual.binding.rvFaqList.getVisibility());
        manual.findViewById(R.id.ll_video).performClick();
        assertEquals(View.VISIBLE, manual.binding.rvVideoList.getVisibility());
    }

    @Test
    public void questionOpensItsPageAndVideoItsFile() {
        ServiceActivityTest.connect("11:22:33:44:55:88", ProductModel.AW39.getProductId());
        OperatingInstructionsActivity manual = Robolectric.buildActivity(OperatingInstructionsActivity.class).setup().get();
        QuestionData q = new QuestionData();
        q.setQuestion("How to pair?");
        q.setQuestionPage("http://127.0.0.1:8080/q/1");
        VideoData v = new VideoData();
        v.setFilePath("http://127.0.0.1:8080/v/1.mp4");
        // Setting the LiveData directly replaces whatever the server would return, so the rows
        // clicked below are exactly this one question and this one video.
        manual.instructionViewModel.questionList.setValue(Collections.singletonList(q));
        manual.instructionViewModel.videoList.setValue(Collections.singletonList(v));
        manual.findViewById(R.id.ll_issue).performClick();
        // Idling the main looper runs the queued main-thread work, so the rows exist before a
        // click is tried.
        shadowOf(Looper.getMainLooper()).idle();
        click(manual.binding.rvFaqList);
        // getNextStartedActivity hands back the intent the click started and takes it off the
        // queue, so the video check further down reads a fresh one.
        Intent page = shadowOf(manual).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("How to pair?", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8080/q/1", page.getStringExtra("url"));
        manual.findViewById(R.id.ll_video).performClick();
        click(manual.binding.rvVideoList);
        Intent video = shadowOf(manual).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals("http://127.0.0.1:8080/v/1.mp4", video.getDataString());
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out; the fixed 1080 by 1920
     * size is enough for the first row, which is the one clicked.
     */
    private static void click(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    @Test
    public void withoutBudsLoadsNothing() {
        // DeviceManager.devices is shared static state, so clearing it undoes any bud left
        // connected by an earlier test in the same process.
        DeviceManager.devices.clear();
        OperatingInstructionsActivity manual = Robolectric.buildActivity(OperatingInstructionsActivity.class).setup().get();
        // A null last-loaded URL shows that the web view was never asked to load anything.
        assertNull(shadowOf(manual.binding.webView).getLastLoadedUrl());
    }
}
