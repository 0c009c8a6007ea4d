package cn.evmerix.feiyu.ui.recall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import cn.evmerix.data.data.provider.user.AccountRepository;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds what a screen shows on top of itself (dialogs and fragments added to its fragment manager), and
 * reads the backend's records as the logged-in user.
 */
public final class Screens {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Screens() {
    }

    /** The last shown fragment of the type, looked up through child managers too; null if none. */
    public static <T> T shown(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return find(activity.getSupportFragmentManager(), type);
    }

    /** GET of a backend path with the saved token: the envelope's data. */
    public static JsonElement get(String path) {
        Request request = new Request.Builder().url(System.getProperty("feiyu.api.url") + path)
                .header("Authorization", "bearer " + AccountRepository.getToken()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            } else if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) found = inner;
            }
        }
        return found;
    }
}
