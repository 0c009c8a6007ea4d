/*
 * Requests news data from the "logic-feed/" service. It reads the plaza list, pages of feeds
 * within one plaza, and single feed details. Each method builds a query map, resolves the path
 * through getMethodUrl, registers the Call with addApiCall and enqueues it with a callback adapter
 * given the expected bean class.
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.newInfo.NewBean;
import cn.evmerix.data.data.bean.newInfo.NewTitleBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 资讯仓库
 */
public class NewRepository extends BaseGeneralRepository {

    /**
     * Shared static prefix, assigned once in the static block; every path below is appended to it,
     * so "feed:plazas" becomes "logic-feed/feed:plazas".
     */
    private static String LOGIC_SERVICE;

    static {
        LOGIC_SERVICE = "logic-feed/";
    }

    @Override
    public String getMethodUrl(String method) {
        return LOGIC_SERVICE + method;
    }

    /**
     * 获取资讯标题
     */
    public void getNewTitle(final DataListCallBack<NewTitleBean> callBack) {
        // bizGroup is fixed to "NEWS" here and in both feed list requests, and this call sends no
        // page or size even though it uses the paged list request.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("bizGroup", "NEWS")
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:plazas"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(NewTitleBean.class, callBack));
    }

    /**
     * 获取资讯列表
     */
    public void getNewList(int plazaId, int page, int pageSize, final DataListCallBack<NewBean> callBack) {
        // Builds exactly the same query and endpoint as getNewRecommendList; the two differ only
        // in which plaza id the caller passes.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("plazaId", plazaId)
                .addParam("bizGroup", "NEWS")
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:feeds/social-page"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(NewBean.class, callBack));
    }

    /**
     * 获取推荐列表
     */
    public void getNewRecommendList(int recommendPlazaId, int page, int pageSize, final DataListCallBack<NewBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("plazaId", recommendPlazaId)
                .addParam("bizGroup", "NEWS")
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:feeds/social-page"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(NewBean.class, callBack));
    }

    /**
     * 获取资讯详情
     */
    public void getNewDetail(int newId, final DataCallBack<NewBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // The id goes into the path, so newId 7 requests "logic-feed/feed:feeds/7" with an empty
        // query map.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl(String.format("feed:feeds/%s", newId)), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(NewBean.class, callBack));
    }
}
