/*
 * Wraps SystemApi requests for app update info and in-app messages: fetching a page or a count of
 * messages by business group, changing read status, and deleting messages. Each method builds its
 * request from a RetrofitParam map, a ReadStatusBean body or a plain id. It registers the
 * resulting Retrofit Call through BaseRepository's addApiCall and enqueues it with ApiCallBack or
 * ApiListCallBack, which pass the parsed result to the caller's callback. The class declares no
 * fields of its own.
 */
package cn.evmerix.data.data.provider.system;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.community.MessageBean;
import cn.evmerix.data.data.bean.system.CountBean;
import cn.evmerix.data.data.bean.system.ReadStatusBean;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.ApiConfig;
import cn.evmerix.data.http.api.SystemApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callBack.ApiCallBack;
import cn.evmerix.data.http.callBack.ApiListCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 系统
 */
public class SystemRepository extends BaseRepository {

    /**
     * 获取更新信息
     */
    public void getUpdateInfo(DataCallBack<UpdateInfoBean> dataCallBack) {
        // The map is built with no parameters, yet it is still passed so the request carries
        // whatever the builder adds by default.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();
        // The full URL is assembled here, so its host comes from ApiConfig.getUpdateUrl() rather
        // than from SystemApi. That value must end with a slash for the fixed path to join
        // correctly.
        Call<ApiResponseBean<UpdateInfoBean>> call =
                SystemApi.getInstance().getUpdateInfo(ApiConfig.getUpdateUrl() + "logic-general/app:versions/lastVersion", map);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * 改变已读状态
     */
    public void getReadStatus(ReadStatusBean readStatusBean, DataCallBack<EmptyBean> dataCallBack) {
        // The caller's ReadStatusBean is sent as the request as given, with no checks or fields
        // added here.
        Call<ApiResponseBean<EmptyBean>> call = SystemApi.getInstance().getReadStatus(readStatusBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * 删除消息
     */
    public void deleteMessage(ReadStatusBean readStatusBean, DataCallBack<EmptyBean> dataCallBack) {
        // Takes the same ReadStatusBean shape as getReadStatus but calls the delete endpoint.
        // Success yields an EmptyBean.
        Call<ApiResponseBean<EmptyBean>> call = SystemApi.getInstance().deleteMessage(readStatusBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * This overload deletes a single message by its numeric id through getDeleteMessage, instead
     * of sending a ReadStatusBean.
     */
    public void deleteMessage(int id, DataCallBack<EmptyBean> dataCallBack) {
        Call<ApiResponseBean<EmptyBean>> call = SystemApi.getInstance().getDeleteMessage(id);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }

    /**
     * 获取系统通知, 对话列表等
     */
    public void getMessages(String bizGroup, int page, int size, DataListCallBack<MessageBean> dataCallBack) {
        // Projection is fixed to withSender on every page, while bizGroup picks which group of
        // messages is listed.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("bizGroup", bizGroup)
                .addParam("projection", "withSender")
                .addPage(page)
                .addSize(size)
                .build();
        Call<ApiResponseListBean<MessageBean>> call = SystemApi.getInstance().getMessages(map);
        addApiCall(call);
        call.enqueue(new ApiListCallBack<>(dataCallBack));
    }

    /**
     * 获取消息总数
     */
    public void getMessageCount(String bizGroup, boolean isRead, DataCallBack<CountBean> dataCallBack) {
        // The boolean isRead is sent as readStatus, so one call counts either read or unread
        // messages in the group, never both.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("bizGroup", bizGroup)
                .addParam("readStatus", isRead)
                .build();
        Call<ApiResponseBean<CountBean>> call = SystemApi.getInstance().getMessageCount(map);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(dataCallBack));
    }
}
