/*
 * Handles a paged-list response whose entries arrive as raw JSON and delivers them to a
 * DataListCallBack as instances of the class given to the constructor. onResponse branches on the
 * HTTP status. A 2xx envelope yields either a converted page or an error; 400 and 401/411 get
 * fixed handling; other statuses read an ApiErrorBean from the error body. onFailure turns
 * transport exceptions into user-facing messages. Each path calls onComplete once, including when
 * a conversion error is rerouted to onFailure.
 */
package cn.evmerix.data.http.generalCallback;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.apiBean.ListData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list twin of GeneralApiCallBack: converts each entry of the page into claz with Gson.
 */
public class GeneralApiListCallBack<T> implements Callback<ApiResponseListBean<JsonObject>> {
    DataListCallBack<T> callBack;
    /**
     * The target type for every list entry; convert reads it.
     */
    Class<T> claz;

    public GeneralApiListCallBack(Class<T> jsonBeanClass, DataListCallBack<T> callBack) {
        super();
        this.callBack = callBack;
        claz = jsonBeanClass;
    }

    @Override
    public void onResponse(Call<ApiResponseListBean<JsonObject>> call, Response<ApiResponseListBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            ApiResponseListBean<JsonObject> bean = response.body();
            try {
                // Both success and a status of 0 are required; a successful envelope with any
                // other status is reported as having no data.
                if (bean.isSuccess()) {
                    if (bean.getCode() == 0) {
                        callBack.onSuccess(convert(bean.getData()));
                    } else {
                        callBack.onError(ApiErrorBean.create("没有数据"));
                    }
                } else {
                    callBack.onError(ApiErrorBean.create(bean.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
                return;
            }

        } else if (response.code() == 400) {
            callBack.onError(ApiErrorBean.create(response.code(), "密码错误"));
        } else if (response.code() == 401 || response.code() == 411) {
            ToastHelper.ShowToast("您的账号已在其他设备上登录", DataInterface.context);
            EventBus.getDefault().post(new TokenOverdueEvent());
        } else {
            try {
                ApiErrorBean errorBean = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                // An error body can carry 401 as its own code, and that case is treated like an
                // HTTP 401.
                if (errorBean.getCode() == 401) {
                    ToastHelper.ShowToast("您的账号已在其他设备上登录", DataInterface.context);
                    EventBus.getDefault().post(new TokenOverdueEvent());
                } else {
                    callBack.onError(ApiErrorBean.create(response.code(), errorBean.getInfo()));
                }
            } catch (Exception e) {
                // If the error body is missing or is not valid JSON, the HTTP reason phrase is
                // reported instead.
                e.printStackTrace();
                callBack.onError(ApiErrorBean.create(response.code(), response.message()));
            }
        }

        callBack.onComplete();
    }

    /**
     * Keeps the page's fields and converts every entry (a JsonObject, or a bean already parsed by a
     * typed Retrofit interface) into claz.
     */
    private ListData<T> convert(ListData<?> page) {
        // Each item is written to a JSON tree and read back as claz, so a JsonObject and an
        // already-typed bean both end up as claz. For example, the item {"id":1} with a claz that
        // has an int id field gives an object whose id is 1.
        Gson gson = new Gson();
        ListData<T> listData = new ListData<>();
        listData.page = page.page;
        listData.size = page.size;
        listData.totalElements = page.totalElements;
        listData.hasNext = page.hasNext;
        // A null list leaves the result with its initial empty list rather than null.
        if (page.list != null) {
            for (Object item : page.list) {
                listData.list.add(gson.fromJson(gson.toJsonTree(item), claz));
            }
        }
        return listData;
    }

    @Override
    public void onFailure(Call<ApiResponseListBean<JsonObject>> call, Throwable e) {
        e.printStackTrace();
        ApiErrorBean bean;
        try {
            // A null message throws here, and the catch reports the generic network error instead.
            if (e.getMessage().contains("unexpected end of stream on okhttp3.Address@")
                    || e.getMessage().contains("Failed to connect to")
                    ) {
                bean = ApiErrorBean.create(-10090, "无法链接网络，请检查网络是否通畅");
            } else if (e.getMessage().contains("timeout")
                    ) {
                bean = ApiErrorBean.create(-10090, "链接超时，请检查网络是否通畅");
            } else if (e.getMessage().contains("Canceled")) {
                // A cancellation, or a Gson type mismatch naming JsonObject or BEGIN_ARRAY, still
                // reaches onError but with an empty message.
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
