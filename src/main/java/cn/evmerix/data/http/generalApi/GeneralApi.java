/*
 * Exposes one lazily created Retrofit service whose calls take the whole relative URL as a path
 * argument, so one interface covers any endpoint with GET, PATCH, POST, PUT or DELETE. Every
 * response is an `ApiResponseBean` or `ApiResponseListBean` wrapping a raw Gson `JsonObject`,
 * which callers map to typed beans. `GeneralApiCallBack` is one such caller and accepts the
 * single-object responses.
 */
package cn.evmerix.data.http.generalApi;

import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class GeneralApi {

    private static Service instance;

    /**
     * Built on the first call from `ApiBuild`'s Retrofit instance, then cached in the static field
     * and returned on later calls.
     */
    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        /**
         * With `encoded = true` the path is inserted without escaping, so "user/profile" stays two
         * segments instead of becoming "user%2Fprofile".
         */
        @GET("{path}")
        Call<ApiResponseBean<JsonObject>> getData(@Path(value = "path", encoded = true) String keyChainPath);

        /**
         * Each map entry is appended as a query parameter.
         */
        @GET("{path}")
        Call<ApiResponseBean<JsonObject>> getData(@Path(value = "path", encoded = true) String keyChainPath, @QueryMap Map<String, String> params);

        /**
         * This overload sends its parameters in the query string and has no request body.
         */
        @PATCH("{path}")
        Call<ApiResponseBean<JsonObject>> patchData(@Path(value = "path", encoded = true) String keyChainPath, @QueryMap Map<String, String> params);

        @PATCH("{path}")
        Call<ApiResponseBean<JsonObject>> patchData(@Path(value = "path", encoded = true) String keyChainPath, @Body JsonObject jsonParamsString);

        /**
         * Bodies typed as `Object` are serialized by whichever converter `ApiBuild`'s Retrofit
         * instance is configured with.
         */
        @PATCH("{path}")
        Call<ApiResponseBean<JsonObject>> patchData(@Path(value = "path", encoded = true) String keyChainPath, @Body Object jsonParamsString);

        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> postData(@Path(value = "path", encoded = true) String keyChainPath, @Body JsonObject jsonParamsString);

        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> postData(@Path(value = "path", encoded = true) String keyChainPath, @Body Object jsonParamsString);

        @PUT("{path}")
        Call<ApiResponseBean<JsonObject>> putData(@Path(value = "path", encoded = true) String keyChainPath, @Body Object jsonParamsString);

        @HTTP(method = "DELETE", path = "{path}", hasBody = true)
        Call<ApiResponseBean<JsonObject>> deleteData(@Path(value = "path", encoded = true) String keyChainPath, @Body JsonObject jsonParamsString);

        /**
         * This overload is a DELETE without a body.
         */
        @DELETE("{path}")
        Call<ApiResponseBean<JsonObject>> deleteData(@Path(value = "path", encoded = true) String keyChainPath);

        /**
         * 获取列表分页数据
         */
        @GET("{path}")
        Call<ApiResponseListBean<JsonObject>> getDataPageList(@Path(value = "path", encoded = true) String keyChainPath, @QueryMap Map<String, String> params);

        /**
         * post 请求获取列表分页数据
         */
        @POST("{path}")
        Call<ApiResponseListBean<JsonObject>> postDataPageList(@Path(value = "path", encoded = true) String keyChainPath, @Body JsonObject jsonParamsString);
    }
}
