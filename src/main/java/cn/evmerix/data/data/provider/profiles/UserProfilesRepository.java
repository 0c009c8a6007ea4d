/*
 * Looks up another user's profile on the logic-user service. The user id goes in as a query
 * parameter, the call is registered for cancellation in onDestroy, and the answer is handed to
 * GeneralApiCallBack as a UserProfileBean.
 */
package cn.evmerix.data.data.provider.profiles;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.profiles.UserProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 用户资料
 */
public class UserProfilesRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-user/";

    /**
     * 按用户 id 获取资料
     */
    public void getUserProfilesByUserId(int userId, DataCallBack<UserProfileBean> callBack) {
        // The id is a query parameter named userId on the findByUserId path, not a path segment.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .build();
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(LOGIC_SERVICE + "user:profiles/findByUserId", params);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(UserProfileBean.class, callBack));
    }
}
