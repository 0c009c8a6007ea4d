package cn.evmerix.feiyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.evmerix.base.util.MD5Util;
import cn.evmerix.data.Config;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.stub.server.Backend;
import okhttp3.Credentials;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The backend replacement for tests: started once per JVM, its records brought back to the seed
 * (stubs/data/seed.json), a seeded user logged in, and the main looper run while callbacks are awaited.
 */
public final class TestBackend {
    /** The password of every seeded user. */
    public static final String PASSWORD = "feiyu123";

    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestBackend() {
    }

    /**
     * Starts the server if it isn't running and reloads its records. Also lets ButterKnife take clicks again
     * (its click debounce is one static flag, set again by a posted task that an earlier test may have left),
     * and gives the app a new EventBus, so that screens of earlier tests hear none of this test's events.
     */
    public static void reset() {
        try {
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Backend.start();
        call(new Request.Builder().url(url("_stub/reset")).post(RequestBody.create(null, new byte[0])).build());
    }

    /** Logs a seeded user in (password grant, then the profile) and saves both where the app reads them. */
    public static SocialProfileBean login(String userName) {
        JsonObject token = call(new Request.Builder().url(url("oauth/token"))
                .header("Authorization", Credentials.basic(Config.client_id, Config.client_secret))
                .post(new FormBody.Builder().add("grant_type", "password").add("username", userName)
                        .add("password", MD5Util.md5(PASSWORD)).build()).build());
        String accessToken = token.get("access_token").getAsString();
        AccountRepository.saveToken(accessToken);
        AccountRepository.saveRefreshToken(token.get("refresh_token").getAsString());
        AccountRepository.saveTokenType(token.get("token_type").getAsString());
        AccountRepository.saveAccount(userName);
        AccountRepository.savePassword(PASSWORD);
        JsonObject info = call(new Request.Builder().url(url("face-live-social/social:profiles/other/" + userName + "/info"))
                .header("Authorization", "bearer " + accessToken).build());
        SocialProfileBean profile = new Gson().fromJson(info.get("data"), SocialProfileBean.class);
        AccountRepository.saveUserProfiles(profile);
        return profile;
    }

    /** Another device logs into the account: the IM stand-in puts this client out. */
    public static void loginElsewhere(String account) {
        call(new Request.Builder().url(url("_stub/kick?account=" + account))
                .post(RequestBody.create(null, new byte[0])).build());
    }

    /** The last verify code the backend "sent" to the mobile by SMS. */
    public static String smsCode(String mobile) {
        return call(new Request.Builder().url(url("_stub/sms?mobile=" + mobile)).build())
                .getAsJsonObject("data").get("code").getAsString();
    }

    /**
     * Waits until done holds (a thousand naps of 10 ms at most, so that a step of the wall clock can't cut the
     * wait short), running the main looper meanwhile. Under Robolectric, Retrofit calls back on OkHttp's threads
     * (its Android platform is chosen on Dalvik only), so done must be safe to read across threads.
     */
    public static void await(BooleanSupplier done) {
        for (int naps = 0; naps < 1000 && !done.getAsBoolean(); naps++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no answer from the backend in time", done.getAsBoolean());
    }

    /** Waits until the app has no HTTP call left and the main looper has run what their answers handed it. */
    public static void settle() {
        Dispatcher calls = ApiBuild.getClient().dispatcher();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /**
     * Ends a test: waits for the app's calls and image loads (Glide's are stopped and awaited) and runs what they
     * handed the main looper, so that nothing of this test reaches the looper while the next one is set up.
     */
    public static void finish() {
        do {
            settle();
            Glide.tearDown();
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static String url(String path) {
        return System.getProperty("feiyu.api.url") + path;
    }

    private static JsonObject call(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new IllegalStateException(request.url() + ": HTTP " + response.code() + " " + body);
            }
            return new Gson().fromJson(body, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
