package cn.evmerix.feiyu.ui.mine.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.evmerix.base.util.MD5Util;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.TokenRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.api.AccountApi;
import cn.evmerix.data.http.api.TokenApi;
import cn.evmerix.data.http.api.UserApi;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.view.passwordInputView.PasswordInputView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * TestBackend for the account screens. The app's HTTP answers are handed to the main thread as Retrofit
 * does on a device (on this JVM it calls back on OkHttp's threads, where a screen can neither toast nor
 * touch its views).
 */
public final class AccountBackend {
    private AccountBackend() {
    }

    public static void reset() {
        TestBackend.reset();
        Handler main = new Handler(Looper.getMainLooper());
        ApiBuild.retrofit = ApiBuild.getRetrofit().newBuilder().callbackExecutor(main::post).build();
        dropApis();
    }

    /** Hands the app's HTTP set-up back as it was (call after each test). */
    public static void restore() {
        ApiBuild.retrofit = null;
        dropApis();
    }

    private static void dropApis() {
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

    /** Gives the user of the mobile a new password, by SMS code as the app does. */
    public static void setPassword(String mobile, String password) {
        UserRepository users = new UserRepository();
        List<Object> answers = new ArrayList<>();
        users.sendVerifyCodePostBean(mobile, answers::add);
        TestBackend.await(() -> answers.size() == 1);
        users.resetPassword(mobile, password, TestBackend.smsCode(mobile), (VerifyCodeBean) answers.get(0), answers::add);
        TestBackend.await(() -> answers.size() == 2);
    }

    /** Signs a new user up with the mobile and password, as the sign-up screen does; answers the user name. */
    public static String register(String mobile, String password) {
        UserRepository users = new UserRepository();
        List<Object> answers = new ArrayList<>();
        users.sendVerifyCodePostBean(mobile, answers::add);
        TestBackend.await(() -> answers.size() == 1);
        users.register(mobile, password, TestBackend.smsCode(mobile), null, (VerifyCodeBean) answers.get(0), answers::add);
        TestBackend.await(() -> answers.size() == 2);
        return ((UserBean) answers.get(1)).userName;
    }

    /** Logs a WeChat user (no mobile yet) in as the app does after the WeChat sign-in; made on first use. */
    public static void logInByWeChat(String openId) {
        UserRepository users = new UserRepository();
        List<Object> answers = new ArrayList<>();
        users.checkLoginByWX(new WXLoginPostBean("wx-access-token", openId), answers::add);
        TestBackend.await(() -> answers.size() == 1);
        WXLoginBean.LoginCertBean cert = ((WXLoginBean) answers.get(0)).getLoginCert();
        users.loginByWX(cert.getUserName(), cert.getWeakPassword(), new TokenRepository(), answers::add);
        TestBackend.await(() -> answers.size() == 2);
        AccountRepository.saveToken(((AccessTokenBean) answers.get(1)).access_token);
    }

    /** Whether the backend grants a token for the user name and password. */
    public static boolean grantsToken(String userName, String password) {
        List<Boolean> answers = new ArrayList<>();
        new TokenRepository().getToken(userName, MD5Util.md5(password), new DataCallBack<AccessTokenBean>() {
            @Override
            public void onSuccess(AccessTokenBean data) {
                answers.add(true);
            }

            @Override
            public void onError(ApiErrorBean error) {
                answers.add(false);
            }
        });
        TestBackend.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** The stored user record of the mobile, as the backend keeps it. */
    public static JsonObject user(String mobile) {
        Request request = new Request.Builder()
                .url(System.getProperty("feiyu.api.url") + "logic-user/user:users/mobile/?mobile=" + mobile).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonElement data = new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
            return data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the services the app has started since the last call (startService is only recorded here). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Types into the field with this id of the screen (a password view's own input, else the EditText). */
    public static void type(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        EditText field = view instanceof PasswordInputView ? ((PasswordInputView) view).getPasswordInputView() : (EditText) view;
        field.setText(text);
    }

    /** Waits until the latest toast says this. */
    public static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
