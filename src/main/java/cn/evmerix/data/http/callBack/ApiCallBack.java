/*
 * Adapts a Retrofit callback to a `DataCallBack`. A response, whether its HTTP status is
 * successful or not, is read as an `ApiResponseBean` and sent to `onSuccess` with its data or to
 * `onError` with an `ApiErrorBean`, then `onComplete`. Body code -4, or HTTP 401 when reading the
 * response throws, posts a `TokenOverdueEvent` on the default EventBus. Transport failures are
 * sorted by message text into a fixed network message, a silent completion or the raw message.
 */
package cn.evmerix.data.http.callBack;

import android.util.Log;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.data.Config;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallBack<T> implements Callback<T> {
    DataCallBack callBack;

    public ApiCallBack(DataCallBack callBack) {
        super();
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ApiResponseBean bean = null;
        try {
            if (response.isSuccessful()) {
                // The unchecked cast expects the call's body type to be an `ApiResponseBean`. A
                // null body makes `isSuccess` throw, which sends control to the catch.
                bean = (ApiResponseBean) response.body();
            } else {
                // Non-2xx error bodies are parsed as the same envelope type. A missing body or
                // JSON that cannot be parsed throws into the catch.
                bean = GsonUtil.jsonToBean(new String(response.errorBody().bytes()), ApiResponseBean.class);
            }

            if (bean.isSuccess()) {
                callBack.onSuccess(bean.getData());
            } else {
                // Code -4 posts the token event and still reports the error through `onError`.
                if (bean.getCode() == -4) {
                    EventBus.getDefault().post(new TokenOverdueEvent());
                }
                callBack.onError(ApiErrorBean.create(bean.getCode(), bean.getInfo()));
            }
            // Only reached without an exception. The catch path calls onComplete itself.
            callBack.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a null body, unparseable error JSON and callback exceptions. A 401 posts only
            // the event, with no onError. A 400 gets a single onError call.
            if (response.code() == 401) {
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else if (response.code() == 400) {
                callBack.onError(ApiErrorBean.create("密码错误"));
            } else {
                callBack.onError(ApiErrorBean.create(e.getMessage()));
            }
            callBack.onComplete();
        }
        // Logging runs after both paths. `bean` is still null here if reading failed before it was
        // assigned.
        if (Config.sEnableLog) {
            Log.i("api http", GsonUtil.objectToJson(bean));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        e.printStackTrace();
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        try {
            // Classified by message substrings. A null message falls back to the throwable's
            // description. Closed or cancelled calls complete without an error.
            if (message.contains("Failed to connect to")) {
                callBack.onError(ApiErrorBean.create(-10090, "网络访问出现错误，请稍后重试"));
                callBack.onComplete();
            } else if (message.contains("Socket closed") || message.contains("Canceled")) {
                callBack.onComplete();
            } else if (message.contains("Unable to resolve host")) {
                callBack.onError(ApiErrorBean.create(-10090, "网络访问出现错误，请稍后重试"));
                callBack.onComplete();
            } else {
                callBack.onError(ApiErrorBean.create(message));
                callBack.onComplete();
            }
        } catch (Exception ex) {

        }
    }
}
