/*
 * Turns a Retrofit result for a paged list into calls on a DataListCallBack: onSuccess with the
 * page, or onError with an ApiErrorBean, followed by onComplete. The error body of a non-2xx
 * response is parsed as the same envelope, so a backend failure takes the same route as a reply
 * whose success flag is false. Status -4, or an HTTP 401 whose body cannot be parsed, is also
 * broadcast as TokenOverdueEvent on the default EventBus.
 */
package cn.evmerix.data.http.callBack;

import android.util.Log;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.data.Config;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list twin of ApiCallBack: hands the page of a successful envelope to the callback.
 */
public class ApiListCallBack<T> implements Callback<ApiResponseListBean<T>> {
    DataListCallBack<T> callBack;

    public ApiListCallBack(DataListCallBack<T> callBack) {
        super();
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<ApiResponseListBean<T>> call, Response<ApiResponseListBean<T>> response) {
        ApiResponseListBean<T> bean = null;
        try {
            if (response.isSuccessful()) {
                bean = response.body();
            } else {
                // The raw class is used because T is not available at runtime, so data in this
                // envelope is not typed to T.
                bean = GsonUtil.jsonToBean(new String(response.errorBody().bytes()), ApiResponseListBean.class);
            }

            // A null body, or an error body that did not parse, throws here and lands in the catch
            // below, where the HTTP code picks the message.
            if (bean.isSuccess()) {
                callBack.onSuccess(bean.getData());
            } else {
                // The caller still gets onError after the event is posted, so both the token
                // listener and the caller react.
                if (bean.getCode() == -4) {
                    EventBus.getDefault().post(new TokenOverdueEvent());
                }
                callBack.onError(ApiErrorBean.create(bean.getCode(), bean.getInfo()));
            }
            callBack.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // Without a usable envelope, 401 posts TokenOverdueEvent and skips onError, 400 is
            // reported as a wrong password, and any other code passes the exception message.
            if (response.code() == 401) {
                EventBus.getDefault().post(new TokenOverdueEvent());
            } else if (response.code() == 400) {
                callBack.onError(ApiErrorBean.create("密码错误"));
            } else {
                callBack.onError(ApiErrorBean.create(e.getMessage()));
            }
            callBack.onComplete();
        }
        // Logs the parsed envelope, or null when none was parsed.
        if (Config.sEnableLog) {
            Log.i("api http", GsonUtil.objectToJson(bean));
        }
    }

    @Override
    public void onFailure(Call<ApiResponseListBean<T>> call, Throwable e) {
        e.printStackTrace();
        // Some exceptions have no message; falling back to toString keeps the contains checks
        // below from hitting null.
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        try {
            // Both a connection failure and a failed host lookup map to code -10090 with the same
            // try-again-later message.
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
