/*
 * Handles a `GeneralApi` response by converting its `JsonObject` data into an instance of the
 * class given at construction and passing it to a `DataCallBack`. Successful HTTP replies go to
 * `onSuccess` or `onError` depending on the envelope's status and code. HTTP 400 gets a fixed
 * message, 401 and 411 get a re-login toast plus a `TokenOverdueEvent`, and other statuses use the
 * parsed error body. Transport failures, and exceptions thrown while handling a successful reply,
 * are mapped to messages in `onFailure`. These paths end with `onComplete`.
 */
package cn.evmerix.data.http.generalCallback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralApiCallBack<T> implements Callback<ApiResponseBean<JsonObject>> {
    DataCallBack callBack;
    /**
     * Target class for Gson. Because it is a raw `Class`, `fromJson` yields an untyped `Object`.
     */
    Class claz;

    public GeneralApiCallBack(Class jsonBeanClass, DataCallBack callBack) {
        super();
        this.callBack = callBack;
        claz = jsonBeanClass;
    }

    @Override
    public void onResponse(Call<ApiResponseBean<JsonObject>> call, Response<ApiResponseBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            // The body can be null. `isSuccess` then throws, and the catch passes the exception on
            // to `onFailure`.
            ApiResponseBean<JsonObject> bean = response.body();
            try {
                if (bean.isSuccess()) {
                    // A successful envelope with a nonzero code is reported as having no data, not
                    // as success.
                    if (bean.getCode() == 0) {
                        callBack.onSuccess(new Gson().fromJson(bean.getData(), claz));
                    } else {
                        callBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    callBack.onError(ApiErrorBean.create(bean.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onFailure reports the error and calls onComplete, so onResponse returns here
                // without calling it again.
                onFailure(call, e);
                return;
            }

        } else if (response.code() == 400) {
            callBack.onError(ApiErrorBean.create(response.code(), "密码错误"));
        } else if (response.code() == 401 || response.code() == 411) {
            // 411 is handled the same as 401: a toast and a token event, with no `onError` call.
            ToastHelper.ShowToast("您的账号已在其他设备上登录", DataInterface.context);
            EventBus.getDefault().post(new TokenOverdueEvent());
        } else {
            try {
                // Other statuses parse the error body as an `ApiErrorBean`. Its own status field
                // can still signal 401 even when the HTTP code differs.
                ApiErrorBean errorBean = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                if (errorBean.getCode() == 401) {
                    ToastHelper.ShowToast("您的账号已在其他设备上登录", DataInterface.context);
                    EventBus.getDefault().post(new TokenOverdueEvent());
                } else {
                    callBack.onError(ApiErrorBean.create(response.code(), errorBean.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();

                // A missing or unparseable error body falls back to the HTTP reason phrase.
                callBack.onError(ApiErrorBean.create(response.code(), response.message()));
            }
        }

        callBack.onComplete();
    }

    @Override
    public void onFailure(Call<ApiResponseBean<JsonObject>> call, Throwable e) {
        e.printStackTrace();
        ApiErrorBean bean;
        try {
            // `getMessage` may return null. The resulting `NullPointerException` lands in the
            // catch, which reports the generic connection message.
            if (e.getMessage().contains("unexpected end of stream on okhttp3.Address@")
                    || e.getMessage().contains("Failed to connect to")
                    ) {
                bean = ApiErrorBean.create(-10090, "无法链接网络，请检查网络是否通畅");
            } else if (e.getMessage().contains("timeout")
                    ) {
                bean = ApiErrorBean.create(-10090, "链接超时，请检查网络是否通畅");
            } else if (e.getMessage().contains("Canceled")) {
                // Cancelled calls still reach `onError`, but with empty text. The same applies to
                // messages naming `JsonObject` or `BEGIN_ARRAY`, as in Gson shape mismatches.
                bean = ApiErrorBean.create("");
            } else if (e.getMessage().contains("com.google.gson.JsonObject")) {
                bean = ApiErrorBean.create("");
            } else if (e.getMessage().contains("BEGIN_ARRAY")) {
                bean = ApiErrorBean.create("");
            } else {
                bean = ApiErrorBean.create(e.getMessage());
            }
            callBack.onError(bean);

        } catch (Exception ex) {
            bean = ApiErrorBean.create(-10090, "无法链接网络，请检查网络是否通畅");
            callBack.onError(bean);
        }

        callBack.onComplete();
    }

}
