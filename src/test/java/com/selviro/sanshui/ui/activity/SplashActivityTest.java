/*
 * Drives the launcher screen through its start-up paths, choosing the path with flags in the
 * process-wide settings holder. The agreement flag decides whether the policy dialog appears, and
 * the guest flag decides whether the log-in prompt follows. Each test writes these flags before
 * building the activity. It then advances the main looper, by a full second where a delayed step
 * must run, and reads dialogs, stored flags and started intents. A shared helper brings a fresh
 * start up to the log-in prompt and answers No. Two tests use it, one with the local backend
 * started and one without.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selviro.ai.constant.Key;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core.MultiTaskHolder;
import app.device4.DeviceManagerHolder;
import app.speech.RepositoryHolder;
import backend.BackendServer;
import global.AppGlobals;
import views.ViewFinder;

/** The start job: the launcher asks for the privacy agreement once, starts the SDKs, then leads on (as a guest too). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksForAgreementThenStartsSdksAndPromptsLogin() {
        // The database and the key are cleared first, so the later non-null and key checks prove
        // that agreeing set them up, not an earlier test.
        RepositoryHolder.repository.database = null; // a new process
        Key.setIflyRtasrKey(Key.defaultIndex, null);
        // the stored settings live in a process-wide holder: start as a fresh install
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", false);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the posted work, so the policy dialog fragment is shown before its dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.policyDialog.getDialog().isShowing());
        splash.policyDialog.getDialog().findViewById(R.id.bt_agree).performClick();
        assertTrue(MultiTaskHolder.getInstance().readBoolean("is_agree_policy", false));
        // The device handler, database and speech key are checked only after the agree click,
        // since that click is what starts the SDKs.
        assertNotNull(DeviceManagerHolder.INSTANCE.handler);
        // the AI module: its store, the speech key from the setting, the service of the activation dialogs
        assertNotNull(RepositoryHolder.repository.database);
        assertEquals("YOUR_IFLY_RTASR_KEY", Key.getIflyRtasrKey(Key.defaultIndex));
        assertSame(ViewFinder.authManager, app.finder.ViewFinder.service);
        // A second of looper time lets the delayed step after start-up run. Because is_guest was
        // true, that step shows the log-in prompt, and the guest flag then reads false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.dialog.getDialog().isShowing());
        assertFalse(MultiTaskHolder.getInstance().readBoolean("is_guest", true));
    }

    @Test
    public void privacyDialogLinksOpenTheServersPages() throws Exception {
        // local() starts the test backend; each link's url extra must begin with its baseUrl.
        BackendServer server = BackendServer.local();
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = splash.policyDialog.getDialog().findViewById(R.id.tv_policy_tip);
        // Each ClickableSpan in the tip text is clicked in turn, and each click starts one
        // activity. Reading getNextStartedActivity inside the loop therefore pairs every link with
        // its own intent.
        for (ClickableSpan link : ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)) {
            link.onClick(tip);
            String url = shadowOf(splash).getNextStartedActivity().getStringExtra("url");
            assertTrue(url.startsWith(server.baseUrl()));
            assertEquals(200, AboutActivityTest.served(url));
        }
    }

    @Test
    public void storedAgreementSkipsTheDialogAndGoesHome() {
        // Agreement stored and is_guest false select the shortest path: no policy dialog, no
        // log-in prompt, straight to HomeActivity after the delay.
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(splash.policyDialog.isAdded());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningTheScreenDuringTheSplashGoesHomeOnce() {
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate destroys and rebuilds the activity before the delayed step fires. Started
        // intents are recorded for the whole process, so a null second read means only one
        // HomeActivity start happened across both instances.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SplashActivity splash = controller.get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A fresh start, agreement stored and no session: the log-in prompt's "No" signs in as a guest. */
    private static SplashActivity answerNoToTheLoginPrompt() throws Exception {
        // With the agreement stored and is_guest true, the delayed step leads to the log-in prompt
        // rather than the policy dialog.
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", true);
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
        AppGlobals.userSession.o(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // tv_cancel gives the No answer. The finish is waited for with LoginActivityTest.await
        // rather than a single looper idle, and HomeActivity must be the activity started by then.
        splash.dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        LoginActivityTest.await(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void noToTheLoginPromptGoesHomeAsAGuest() throws Exception {
        // The local backend is started before the helper runs here; the next test runs the same
        // helper without starting it.
        BackendServer.local();
        answerNoToTheLoginPrompt();
        assertFalse(AppGlobals.userSession.b.isEmpty());
        assertFalse(AppGlobals.userSession.h());
        AppGlobals.userSession.p("");
    }

    @Test
    public void aGuestGoesHomeAlsoWhenTheServerDoesNotAnswer() throws Exception {
        // The session field checked as non-empty in the previous test must be empty here, the
        // opposite outcome for the run without the backend started.
        answerNoToTheLoginPrompt();
        assertTrue(AppGlobals.userSession.b.isEmpty());
    }
}
