package cn.evmerix.feiyu.ui.mine.login;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;

import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.api.AccountApi;
import cn.evmerix.data.http.api.TokenApi;
import cn.evmerix.data.http.api.UserApi;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.TestBackend;

/**
 * TestBackend, with the app's HTTP answers handed to the main thread as Retrofit does on a device
 * (on this JVM it calls back on OkHttp's threads, where the screens can neither toast nor touch views).
 */
public final class AccountBackend {
    private AccountBackend() {
    }

    public static void reset() {
        TestBackend.reset();
        Handler main = new Handler(Looper.getMainLooper());
        ApiBuild.retrofit = ApiBuild.getRetrofit().newBuilder().callbackExecutor(main::post).build();
        try {
            for (Class<?> api : new Class<?>[]{UserApi.class, TokenApi.class, AccountApi.class, GeneralApi.class}) {
                Field f = api.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
