/*
 * Builds and caches the shared HTTP stack: one OkHttpClient and two Retrofit instances that both
 * use it. Each is created on first request and then kept in a static field for the life of the
 * process. Every call passes one interceptor, which replaces the request's headers with an
 * Authorization header plus device and client-version headers, then logs and times the exchange.
 * ApiConfig.getBaseApiUrl is read only when a Retrofit instance is first built, so an instance
 * already built keeps its base URL.
 */
package cn.evmerix.data.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.evmerix.data.Config;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.provider.user.AccountRepository;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBuild {

    /**
     * Null until the matching getter first runs; after that, every later call reuses the same
     * instance.
     */
    public static Retrofit retrofit;
    public static Retrofit baseRetrofit;
    public static OkHttpClient client;

    public static String Tag = "ApiBuild";

    // Callbacks run on the main thread, as Retrofit does by itself only on Dalvik.
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);


    /**
     * Gson maps JSON bodies to beans, and the RxJava2 adapter lets service methods return
     * Observable as well as Call.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseApiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }


    /**
     * Without converter or RxJava factories, services made from this instance can only use
     * Retrofit's built-in body types, such as ResponseBody, and Call return types.
     */
    public static Retrofit getBaseRetrofit() {
        if (baseRetrofit == null) {

            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseApiUrl())
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return baseRetrofit;
    }

    /**
     * Both Retrofit instances share this one client, so its connection pool, timeouts and
     * interceptor apply to every request.
     */
    public static OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (Config.sEnableLog) {
                            Log.i("http:", "response:" + chain.request().url().toString());
                        }
                        okhttp3.Headers.Builder headersBuilder = new okhttp3.Headers.Builder();

                        // A token-endpoint request gets the client's Basic credentials even when a
                        // user is logged in. The match is on the end of the whole URL string, so a
                        // URL ending in oauth/token matches, but oauth/token?x=1 would not.
                        if (AccountRepository.isLogin() && !chain.request().url().toString().endsWith("oauth/token")) {
                            String token = AccountRepository.getToken();
                            headersBuilder.add("Authorization", "bearer " + token);
                        } else {
                            // Not logged in, or requesting a token: authenticate as the client
                            headersBuilder.add("Authorization", Credentials.basic(Config.client_id, Config.client_secret));
                        }

                        // The header set is built fresh for each request, and a null
                        // clientVersionChannel is sent as "unknown".
                        okhttp3.Headers headers = headersBuilder
                                .add("os", "android")
                                .add("sdk", String.valueOf(Build.VERSION.SDK_INT))
                                .add("model", Build.MODEL)
                                .add("brand", Build.BRAND)
                                .add("device", Build.DEVICE)
                                .add("client-version-type", "Android")
                                .add("client-version-channel", DataInterface.clientVersionChannel == null ? "unknown" : DataInterface.clientVersionChannel)
                                .add("client-version-name", DataInterface.clientVersionName)
                                .build();
                        // Credentials are left out of what gets logged
                        Headers loggedHeaders = headers.newBuilder().removeAll("Authorization").build();
                        // This line logs the headers even when Config.sEnableLog is false.
                        Log.i(Tag, loggedHeaders.toMultimap().toString());
                        HttpUrl httpUrl = chain.request().url()
                                .newBuilder()
                                .build();
                        // Calling .headers(headers) replaces the request's whole header set, so
                        // any header the caller put on the request is dropped and only the ones
                        // built above are sent.
                        Request request = chain.request()
                                .newBuilder()
                                .headers(headers)
                                .url(httpUrl)
                                .build();

                        // Elapsed time is taken in nanoseconds and divided by 1e6 to get
                        // milliseconds, so a gap of 250,000,000 ns is logged as 250.0ms.
                        long t1 = System.nanoTime();
                        if (Config.sEnableLog) {
                            Log.i(Tag, String.format("Sending request %s on %s%n%s\n%s",
                                    request.url(), chain.connection(), loggedHeaders, request.toString()));
                        }

                        // An IOException from the network passes out of this interceptor to the
                        // caller; nothing here retries it.
                        Response response = chain.proceed(request);

                        long t2 = System.nanoTime();
                        if (Config.sEnableLog) {
                            Log.i(Tag, String.format("Received response for %s in %.1fms%n%s",
                                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                        }
                        return response;
                    }
                })
                .build();
        return client;
    }

}
