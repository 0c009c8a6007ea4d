/*
 * Declares the live-session endpoints for listing call records and for starting, deducting on and
 * ending a live, served through a Retrofit proxy that is created once and then cached.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class LivesApi {
    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public static Service instance;


    public interface Service {
        @GET("face-live-host/host:lives/records")
        Call<ApiResponseListBean<LiveBean>> allCallRecord(@QueryMap Map<String, String> map);


        /**
         * These POST methods carry their parameters as URL query parameters taken from the map,
         * not in a request body.
         */
        @POST("face-live-host/host:lives/deduct")
        Call<ApiResponseBean<LiveBean>> deduct(@QueryMap Map<String, String> map);


        @POST("face-live-host/host:lives/endLive")
        Call<ApiResponseBean<LiveBean>> endLive(@QueryMap Map<String, String> map);


        @POST("face-live-host/host:lives/startLive")
        Call<ApiResponseBean<LiveBean>> startLive(@QueryMap Map<String, String> map);


    }

}
