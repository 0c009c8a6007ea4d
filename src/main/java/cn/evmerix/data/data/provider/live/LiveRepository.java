/*
 * Sends live-call requests to the LivesApi service: it lists call records, starts and ends a call,
 * and confirms an in-call charge. Each method builds a query map with RetrofitParam's builder and
 * gets a Retrofit Call from the LivesApi singleton. It passes that call to addApiCall, which it
 * inherits from BaseRepository, and then enqueues it asynchronously. A wrapper callback hands the
 * parsed LiveBean, or list of them, to the caller's callback. The record queries read the
 * signed-in user's id from the profile that AccountRepository keeps in local storage, so a profile
 * must have been saved before they run.
 */
package cn.evmerix.data.data.provider.live;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.api.LivesApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callBack.ApiCallBack;
import cn.evmerix.data.http.callBack.ApiListCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import java.util.Map;

import retrofit2.Call;

public class LiveRepository extends BaseRepository {

    /**
     * 通话记录
     */
    public void videoCallList(boolean distinct, int page, int size, DataListCallBack<LiveBean> dataCallBack) {
        // Chooses the parameter name under which the profile id is sent. A profile with host
        // status asks for records where it is the host, and any other profile asks for records
        // where it is the user.
        String requestKey;
        if (AccountRepository.getUserProfiles().isHostStatus()) {
            requestKey = "hostId";
        } else {
            requestKey = "userId";
        }
        // Page and size come from the caller unchanged. Distinct goes out as the text "true" or
        // "false" through String.valueOf.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam(requestKey, AccountRepository.getUserProfiles().id)
                .addParam("distinct", String.valueOf(distinct))
                .build();
        Call<ApiResponseListBean<LiveBean>> call = LivesApi.getInstance().allCallRecord(map);
        // The call is handed to addApiCall before enqueue, so it is registered with the repository
        // before any response can arrive.
        addApiCall(call);
        call.enqueue(new ApiListCallBack<>(dataCallBack));
    }

    /**
     * This overload sends only paging, with no user id and no distinct filter. It parses the reply
     * with GeneralApiListCallBack, given LiveBean.class, rather than the typed ApiListCallBack.
     */
    public void videoCallList(int page, int size, DataListCallBack<LiveBean> dataCallBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .build();
        Call call = LivesApi.getInstance().allCallRecord(map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(LiveBean.class, dataCallBack));
    }

    /**
     * Always filters by hostId using the stored profile id, whatever the profile's host status.
     * The first overload, by contrast, switches to userId for non-hosts.
     */
    public void videoRecordListByHostId(int page, int size, boolean isDistinct, DataListCallBack<LiveBean> listDataCallBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("hostId", AccountRepository.getUserProfiles().id)
                .addParam("distinct", String.valueOf(isDistinct))
                .build();
        Call<ApiResponseListBean<LiveBean>> call = LivesApi.getInstance().allCallRecord(map);
        addApiCall(call);
        call.enqueue(new ApiListCallBack<>(listDataCallBack));
    }

    /**
     * 开始通话
     */
    public void startLive(int userId, int hostId, DataCallBack<LiveBean> dataCallBack) {
        // Both ids are passed to addParam as ints, yet the built map is still Map<String, String>.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addParam("hostId", hostId)
                .build();
        Call<ApiResponseBean<LiveBean>> call = LivesApi.getInstance().startLive(map);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * 结束通话
     */
    public void endLive(int userId, int hostId, DataCallBack<LiveBean> dataCallBack) {
        // Sends the same userId and hostId pair as startLive, but to the end-call endpoint.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addParam("hostId", hostId)
                .build();
        Call<ApiResponseBean<LiveBean>> call = LivesApi.getInstance().endLive(map);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * 通话中扣费确认
     */
    public void deduct(int userId, int hostId, DataCallBack<LiveBean> dataCallBack) {
        // Sends the same two ids as startLive and endLive. The reply is parsed as a LiveBean like
        // theirs.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addParam("hostId", hostId)
                .build();
        Call<ApiResponseBean<LiveBean>> call = LivesApi.getInstance().deduct(map);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }
}
