package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the backend stand-in (stubs/backend) on a free port and points the base URL setting at it, then the program
 * in its host, Robolectric, as a phone would: the Application (from the manifest), then the launcher SplashActivity
 * on a first start. It prints the texts of each screen it passes and saves a PNG of each in
 * target/start/. It is no test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        System.out.println("== backend at " + BackendServer.local().baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ZERO);
        show("1-splash", splash.getWindow().getDecorView());
        Dialog policy = splash.policyDialog.getDialog();
        show("2-privacy-dialog", policy.getWindow().getDecorView());
        policy.findViewById(R.id.bt_agree).performClick();
        idle(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null && splash.dialog.getDialog() != null) {
            Dialog prompt = splash.dialog.getDialog();
            show("3-login-prompt", prompt.getWindow().getDecorView());
            prompt.findViewById(R.id.tv_ok).performClick();
            idle(Duration.ZERO);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(Duration.ZERO);
        show("4-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        texts(root);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
