package tools;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Account form helpers: the password as the server takes it, and a shake that points the user at
 * a field still to fill in.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** Passwords go to the server as the lowercase hex MD5 of their UTF-8 bytes, never in clear. */
    public static String encryptPassword(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same as encryptPassword. */
    public static String convert(String password) {
        return encryptPassword(password);
    }

    /** Moves the view sideways a few times (about half a second) and back. */
    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0f, 10f * view.getResources().getDisplayMetrics().density, 0f, 0f);
        animation.setInterpolator(new CycleInterpolator(4f));
        animation.setDuration(500L);
        view.startAnimation(animation);
    }
}
