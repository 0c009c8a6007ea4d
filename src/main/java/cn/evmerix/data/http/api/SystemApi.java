/*
 * Declares the message endpoints for listing, counting, marking as read and deleting, plus an
 * update-info lookup. All of them go through a lazily cached Retrofit proxy built on ApiBuild's
 * client.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.community.MessageBean;
import cn.evmerix.data.data.bean.system.CountBean;
import cn.evmerix.data.data.bean.system.ReadStatusBean;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class SystemApi {

    public static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        @GET("logic-message/msg:messages")
        Call<ApiResponseListBean<MessageBean>> getMessages(@QueryMap Map<String, String> map);

        @GET("logic-message/msg:messages/count")
        Call<ApiResponseBean<CountBean>> getMessageCount(@QueryMap Map<String, String> map);

        @PATCH("logic-message/msg:messages/read-status")
        Call<ApiResponseBean<EmptyBean>> getReadStatus(@Body ReadStatusBean readStatusBean);

        /**
         * Deletes one message by the id in the path; the overload below deletes by a
         * ReadStatusBean body instead.
         */
        @DELETE("logic-message/msg:messages/{id}")
        Call<ApiResponseBean<EmptyBean>> getDeleteMessage(@Path("id") int  id);
        @HTTP(method = "DELETE", path = "logic-message/msg:messages/delete", hasBody = true)
        Call<ApiResponseBean<EmptyBean>> getDeleteMessage(@Body ReadStatusBean readStatusBean);
        /**
         * Uses the same path as the DELETE above with the same body type, but sends it as PATCH.
         */
        @PATCH("logic-message/msg:messages/delete")
        Call<ApiResponseBean<EmptyBean>> deleteMessage(@Body ReadStatusBean readStatusBean);

        @GET
        Call<ApiResponseBean<UpdateInfoBean>> getUpdateInfo(@Url String url, @QueryMap Map<String, String> map);

    }
}
