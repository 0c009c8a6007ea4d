/*
 * Fetches a paged list of LiveBean records from the service whose paths getMethodUrl prefixes with
 * "face-live-host/".
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import java.util.Map;

import retrofit2.Call;

public class AvChatRepository extends BaseGeneralRepository {

    private static String LOGIC_SERVICE = "face-live-host/";

    @Override
    public String getMethodUrl(String url) {
        return LOGIC_SERVICE + url;
    }


    /**
     * Builds the page and size parameters and requests "face-live-host/host:lives/records". It
     * registers the call through addApiCall before enqueueing it. The result reaches callBack
     * asynchronously through GeneralApiListCallBack, typed to LiveBean.
     */
    public void videoCallList(int page, int size, DataListCallBack<LiveBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addPage(page)
                .addSize(size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("host:lives/records"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(LiveBean.class, callBack));
    }


}
