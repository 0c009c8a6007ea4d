/*
 * Reads the user's own distribution data from the logic-distribution service: overall info, and
 * the earnings statistics for one month. Each method builds its query map, starts a GET through
 * GeneralApi and registers the call for cancellation in onDestroy. It then hands the call to
 * GeneralApiCallBack together with the bean class that the callback's type expects.
 */
package cn.evmerix.data.data.provider.distribution;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.distribution.DistInfoBean;
import cn.evmerix.data.data.bean.distribution.DistributionTimeBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 分销（邀请）
 */
public class DistributionRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-distribution/";

    /**
     * 自己的分销信息：邀请码、邀请人数、累计收益
     */
    public void getDistInfo(DataCallBack<DistInfoBean> callBack) {
        // No parameters are added. The path segment self, not an id, names whose info is asked
        // for.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(LOGIC_SERVICE + "dist:users/self/info", params);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(DistInfoBean.class, callBack));
    }

    /**
     * 自己某月的分销收益统计，month 为 1-12
     */
    public void distributionForMonth(int year, int month, DataCallBack<DistributionTimeBean> callBack) {
        // The values are sent as given, with no range check. For example, month 3 goes out as
        // monthOfYear=3, and a month of 0 or 13 would be sent unchanged.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("year", year)
                .addParam("monthOfYear", month)
                .build();
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(LOGIC_SERVICE + "dist:trade-logs/self/stats", params);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(DistributionTimeBean.class, callBack));
    }
}
