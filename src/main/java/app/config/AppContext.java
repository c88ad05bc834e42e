package app.config;

import com.bumptech.glide.manager.s_2;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import account.UserSessionHolder;

/**
 * Signing of request parameters, and the usage tracker (the user session, which reports only
 * while signed in).
 */
public final class AppContext {
    public static final s_2 tracker = UserSessionHolder.instance;

    private AppContext() {}

    /** Lower-case hex HMAC-MD5 of data under key; an empty key gives the plain MD5 of data. */
    public static String sign(String data, String key) {
        try {
            byte[] raw;
            if (key == null || key.isEmpty()) {
                raw = java.security.MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            } else {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
