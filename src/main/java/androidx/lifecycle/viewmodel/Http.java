package androidx.lifecycle.viewmodel;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services (OkHttp and Gson) whose methods return the project's
 * {@link Call} (or {@link c_2}). The server address is a setting: the system property
 * {@value #BASE_URL_PROPERTY}, else {@link #setBaseUrl(String)}, else {@value #DEFAULT_BASE_URL}.
 * Every call carries the session token (see {@link #sessionToken()}).
 */
public final class Http {

    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    public static final String TOKEN_HEADER = "token";

    private static final Gson GSON = new Gson();

    private static volatile String baseUrl;
    private static volatile OkHttpClient client;

    private Http() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = baseUrl;
        }
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The session token each call carries in {@value #TOKEN_HEADER}: the earbud app's (the one
     * SplashActivity reads back from the stored user_token), else the AI module's own sign-in's.
     */
    public static String sessionToken() {
        String token = global.AppGlobals.userSession.b;
        if (token == null || token.isEmpty()) {
            token = account.UserSessionHolder.instance.c;
        }
        return token == null ? "" : token;
    }

    public static OkHttpClient client() {
        if (client == null) {
            synchronized (Http.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** A service of {@code api} at {@link #baseUrl()}. */
    public static <S> S create(Class<S> api) {
        return create(api, baseUrl());
    }

    /**
     * A service of {@code api} at {@code url}; while the base URL setting differs from the one the
     * service was made at, its calls go to the setting of the moment (see {@link Rebase}).
     */
    public static <S> S create(Class<S> api, String url) {
        final OkHttpClient calls = client().newBuilder().addInterceptor(new Rebase(url)).build();
        return new Retrofit.Builder()
                .baseUrl(url)
                // the token is read when the call is sent (on the caller's thread), so a call sent just before a log-out still carries it
                .callFactory(request -> {
                    String token = sessionToken();
                    return calls.newCall(token.isEmpty() ? request : request.newBuilder().header(TOKEN_HEADER, token).build());
                })
                .addCallAdapterFactory(new Adapters())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }

    /**
     * The same call, its answer's body read again as {@code type}: the AI module's reply classes for
     * a call that the earbud app's ApiService declares (the same JSON).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> c_2<T> as(final Call<?> call, final Class<T> type) {
        return callback -> ((Call) call).y0(new f_2() {
            @Override
            public void a(c_2 c, Throwable t) {
                callback.a(c, t);
            }

            @Override
            public void d(c_2 c, r0_2 response) {
                callback.d(c, response.with(response.c == null ? null : GSON.fromJson(GSON.toJsonTree(response.c), type)));
            }
        });
    }

    /** Sends a service's calls to the base URL setting of the moment when it differs from the one the service was made at. */
    static final class Rebase implements Interceptor {
        private final String madeAt;

        Rebase(String madeAt) {
            this.madeAt = madeAt;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String now = baseUrl();
            if (!now.equals(madeAt) && url.startsWith(madeAt)) {
                request = request.newBuilder().url(now + url.substring(madeAt.length())).build();
            }
            return chain.proceed(request);
        }
    }

    /** Gives {@link Call} and {@link c_2} return types. */
    static final class Adapters extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> raw = getRawType(returnType);
            if (raw != Call.class && raw != c_2.class) {
                return null;
            }
            final Type body = returnType instanceof ParameterizedType
                    ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return body;
                }

                @Override
                public Object adapt(retrofit2.Call<Object> call) {
                    return new HttpCall<>(call);
                }
            };
        }
    }

    /** A Retrofit call whose callbacks run on the main thread. */
    static final class HttpCall<T> implements c_2<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final retrofit2.Call<T> call;

        HttpCall(retrofit2.Call<T> call) {
            this.call = call;
        }

        @Override
        public void y0(final f_2<T> callback) {
            final HttpCall<T> self = this;
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(retrofit2.Call<T> c, Response<T> response) {
                    final r0_2 answer = new r0_2(response);
                    MAIN.post(() -> callback.d(self, answer));
                }

                @Override
                public void onFailure(retrofit2.Call<T> c, Throwable t) {
                    MAIN.post(() -> callback.a(self, t));
                }
            });
        }

        @Override
        public String toString() {
            return "Call{" + call.request().method() + " " + call.request().url() + '}';
        }
    }
}
