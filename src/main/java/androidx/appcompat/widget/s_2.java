package androidx.appcompat.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.viewmodel.Http;
import androidx.lifecycle.viewmodel.c_2;

import com.selviro.ai.data.response.CommonResponse;

import java.util.ArrayList;
import java.util.List;

import app.speech.AuthCallback;
import app.speech.AuthListener;
import app.speech.ResultCallback;
import core.AppState;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The authorization of the AI features for the connected earbud. c is the earbud's address, g the
 * key the server gave for it (empty: not authorized), b the state ({@link #UNKNOWN},
 * {@link #CHECKING}, {@link #AUTHORIZED}), appId the AI SDK's app id. Keys are kept per address in
 * the stored settings, so a known earbud is authorized again as soon as it is chosen (l(mac)).
 */
public final class s_2 {

    public static final int UNKNOWN = 0;
    public static final int CHECKING = 1;
    public static final int AUTHORIZED = 2;

    private static final String PREFS = "ai_device_auth";

    /** The server's device authorization calls (answers are CommonResponse with the key as data). */
    public interface AuthApi {
        @FormUrlEncoded
        @POST("api/device/auth/check")
        c_2<CommonResponse> check(@Field("mac") String mac);

        @FormUrlEncoded
        @POST("api/device/auth/bind")
        c_2<CommonResponse> bind(@Field("deviceType") String deviceType, @Field("authType") String authType,
                @Field("mac") String mac);

        @FormUrlEncoded
        @POST("api/device/auth/activate")
        c_2<CommonResponse> activate(@Field("code") String code, @Field("mac") String mac);
    }

    public int b = UNKNOWN;
    public Object c = "";
    public Object g = "";
    public Object appId = "";

    private AuthApi api;
    private final List<Runnable> waiting = new ArrayList<>();

    private AuthApi api() {
        if (api == null) {
            api = Http.create(AuthApi.class);
        }
        return api;
    }

    private static SharedPreferences prefs() {
        return AppState.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the key for {@code mac} (empty: not authorized) and, for the current earbud, takes it. */
    public static void a(s_2 holder, String mac, String key) {
        String value = key == null ? "" : key;
        if (!TextUtils.isEmpty(mac)) {
            prefs().edit().putString(mac, value).apply();
        }
        List<Runnable> run;
        synchronized (holder) {
            if (mac != null && mac.equals(holder.c)) {
                holder.g = value;
                holder.b = value.isEmpty() ? UNKNOWN : AUTHORIZED;
            } else if (holder.b == CHECKING) {
                holder.b = TextUtils.isEmpty((String) holder.g) ? UNKNOWN : AUTHORIZED;
            }
            run = new ArrayList<>(holder.waiting);
            holder.waiting.clear();
        }
        for (Runnable task : run) {
            task.run();
        }
    }

    /** True when the current earbud is authorized. */
    public synchronized boolean h() {
        return !TextUtils.isEmpty((String) g);
    }

    /** Chooses the current earbud; its stored key (if any) is taken at once. */
    public synchronized void l(String mac) {
        c = mac == null ? "" : mac;
        g = TextUtils.isEmpty(mac) ? "" : prefs().getString(mac, "");
        b = TextUtils.isEmpty((String) g) ? UNKNOWN : AUTHORIZED;
    }

    /** Asks the server whether the current earbud is authorized; the answer is stored (see a). */
    public void d(AuthListener callback) {
        synchronized (this) {
            b = CHECKING;
        }
        api().check((String) c).y0(new ResultCallback(this, 0, callback));
    }

    /** Binds the earbud to the account for the AI features. */
    public void p(String deviceType, String authType, String mac, AuthListener callback) {
        synchronized (this) {
            b = CHECKING;
        }
        api().bind(deviceType, authType, mac).y0(new AuthCallback(this, callback, mac));
    }

    /** Activates the current earbud with an activation code. */
    public void q(String code, AuthListener callback) {
        synchronized (this) {
            b = CHECKING;
        }
        api().activate(code, (String) c).y0(new AuthCallback(this, callback, code));
    }

    /** Ends a check that got no answer from the server: the current key stays, waiting tasks run. */
    public void end() {
        a(this, (String) c, (String) g);
    }

    /** Runs the task once the running check has an answer (at once when none runs). */
    public void r(Runnable task) {
        synchronized (this) {
            if (b == CHECKING) {
                waiting.add(task);
                return;
            }
        }
        task.run();
    }
}
