package cn.evmerix.feiyu.ui.index;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import cn.evmerix.data.data.provider.user.AccountRepository;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Reads and writes records of the backend replacement as the logged-in user, beside the app. */
final class DiscoverHttp {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private DiscoverHttp() {
    }

    /** The records of a list path, e.g. "face-live-social/social:reports". */
    static JsonArray list(String path) {
        return call(request(path).build()).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The record a path answers, e.g. a profile. */
    static JsonObject get(String path) {
        return call(request(path).build()).getAsJsonObject("data");
    }

    /** Creates a record owned by the logged-in user. */
    static JsonObject post(String path, JsonObject record) {
        return call(request(path).post(RequestBody.create(MediaType.parse("application/json"), record.toString())).build())
                .getAsJsonObject("data");
    }

    private static Request.Builder request(String path) {
        Request.Builder b = new Request.Builder().url(System.getProperty("feiyu.api.url") + path);
        return AccountRepository.isLogin() ? b.header("Authorization", "bearer " + AccountRepository.getToken()) : b;
    }

    private static JsonObject call(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
