/*
 * Tests the "mine" page as a guest and as a signed-in user. It also provides host(), which the
 * other fragment tests in this package use. Each test sets AppGlobals.userSession and the
 * "is_guest" flag in MultiTaskHolder before hosting the fragment, so its first view already
 * reflects that state. Screens the rows open are checked through next(), which takes the next
 * started intent.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;
import com.selviro.sanshui.ui.activity.AboutActivity;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.MultiTaskHolder;
import global.AppGlobals;

/** The "mine" page: a guest sees the guest name and a hint; a user sees the profile and can sign out. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Hosts a home page fragment in a plain activity, shown and resumed. */
    static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // is resumed straight away.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so requireView works as soon as host returns;
        // android.R.id.content is the activity's root container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs anything the fragment posted while it was being created, such as LiveData
        // observers, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String next(FragmentActivity a) {
        // Each call consumes one started intent, so consecutive clicks are checked in order; it
        // throws if no activity was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guestGetsHintAndRowsOpenTheirScreens() {
        // Guest state is set before the fragment exists.
        AppGlobals.userSession.m(false);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", true);
        MineFragment mine = new MineFragment();
        FragmentActivity a = host(mine);
        assertEquals(a.getString(R.string.guest), ((TextView) mine.requireView().findViewById(R.id.tv_user_name)).getText().toString());
        mine.requireView().findViewById(R.id.layout_personal_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A guest tapping personal data gets a tip dialog with the guest hint instead of a new
        // screen.
        assertEquals(a.getString(R.string.guest_hint), mine.tipDialog.message);
        assertTrue(mine.tipDialog.getDialog().isShowing());
        mine.requireView().findViewById(R.id.layout_service_center).performClick();
        assertEquals(ServiceActivity.class.getName(), next(a));
        mine.requireView().findViewById(R.id.layout_about_our).performClick();
        assertEquals(AboutActivity.class.getName(), next(a));
    }

    @Test
    public void userSeesProfileAndSignsOut() {
        // Profile, token and guest flag are all set before hosting, so the page renders as a
        // signed-in user.
        UserInfo user = new UserInfo();
        user.setNickName("Ann");
        user.setSex("2");
        user.setIconUrl("");
        AppGlobals.userSession.o(user);
        AppGlobals.userSession.p("token-1");
        AppGlobals.userSession.m(true);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
        MineFragment mine = new MineFragment();
        FragmentActivity a = host(mine);
        View root = mine.requireView();
        assertEquals("Ann", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        // With a sex value set, the sex icon is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_sex).getVisibility());
        root.findViewById(R.id.layout_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.sign_out_tips), mine.tipDialog.message);
        // Confirming the sign-out dialog ends the session, as the assert below checks, and opens
        // the login screen.
        mine.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppGlobals.userSession.h());
        assertEquals(LoginActivity.class.getName(), next(a));
    }
}
