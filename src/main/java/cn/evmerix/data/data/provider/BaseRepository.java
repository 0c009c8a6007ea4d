package cn.evmerix.data.data.provider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Keeps the calls a repository has started, so that onDestroy can cancel those still running
 * when the screen that owns the repository goes away.
 */
public abstract class BaseRepository {

    private final List<Call> mApiCalls = new ArrayList<>();

    public void addApiCall(Call call) {
        synchronized (mApiCalls) {
            mApiCalls.add(call);
        }
    }

    public void onDestroy() {
        synchronized (mApiCalls) {
            for (Call call : mApiCalls) {
                call.cancel();
            }
            mApiCalls.clear();
        }
    }
}
